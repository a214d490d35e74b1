// Stand-in for UnionPay's client SDK: the answer to a secure-element pay info query.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
	void onResult(String seName, String seType, int cardCount, Bundle reserved);

	void onError(String seName, String seType, String errorCode, String errorDesc);
}
