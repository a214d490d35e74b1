// Stand-in for Alipay's SDK (PayTask): nothing is paid here; payV2 answers "6001" unless a
// test's own call to setNextResult gives the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static String[] next;

	public PayTask(Activity activity) {
	}

	public static synchronized void setNextResult(String status, String memo) {
		next = new String[] {status, memo};
	}

	/**
	 * Ignores orderInfo here, unlike Alipay's, which pays it.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		synchronized (PayTask.class) {
			result.put("resultStatus", next != null ? next[0] : "6001");
			result.put("memo", next != null ? next[1] : "Not paid");
			next = null;
		}
		return result;
	}
}
