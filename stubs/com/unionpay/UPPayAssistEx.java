// Stand-in for UnionPay's SDK: a payment starts only with the UnionPay app's package installed.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
	/** Starts the UnionPay app for a result with tn and mode: 0 when it started, -1 without it. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		try {
			activity.getPackageManager().getPackageInfo("com.unionpay.uppay", 0);
		} catch (Exception e) {
			return -1;
		}
		activity.startActivityForResult(new Intent().setPackage("com.unionpay.uppay")
				.putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}

	/** There is no secure element here. */
	public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
		callback.onError(null, null, "-1", "No secure element");
	}
}
