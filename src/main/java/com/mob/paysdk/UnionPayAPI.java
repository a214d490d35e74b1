/*
 * Pays through UnionPay by blocking the calling thread while a helper FakeActivity, shown through
 * MobUIShell, starts the UnionPay plugin and receives its result. payByChannel waits on the helper
 * twice: first until onCreate reports the start result, and then, if that result is 0, until
 * onActivityResult sets resultCode. The PayResult is kept in a field so the helper's error
 * callback can write channel errors into it.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.PayLogger;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.Map;

/** The API class of UnionPay channel. */
public class UnionPayAPI extends MobPayAPI {
	UnionPayAPI() {
	}

	protected int getChannelId() {
		return 53;
	}

	protected int payByChannel(Order o, ConfigData config, TicketData ticket,
							   PayResult result) {
		TicketData.Res res = ticket != null ? ticket.getRes() : null;
		Map<String, Object> p = res != null ? res.getUnionPayParams() : null;
		payResult = result;
		String tn = getMapValue(p, "tn");
		Activity a = getActivity();
		UnionPayWaiter w = new UnionPayWaiter(tn);
		Intent i = new Intent(a, MobUIShell.class);
		// show runs inside the lock, and onCreate must take the same lock before it can notify.
		// Its notifyAll therefore cannot fire before this thread is waiting.
		synchronized (w) {
			w.show(a, i);
			try {
				w.wait();
			} catch (InterruptedException e) {
				PayLogger.getLogger().e(e);
			}
		}
		int resultCode;
		if (w.startResult == 0) {
			synchronized (w) {
				try {
					w.wait();
				} catch (InterruptedException e) {
					PayLogger.getLogger().e(e);
				}
			}
			resultCode = w.resultCode;
		} else {
			// A nonzero start result means the plugin did not open. Returning 1101 makes MobPayAPI
			// skip the server status query.
			resultCode = 1101;
		}
		return resultCode;
	}

	private PayResult payResult;
	private class UnionPayWaiter extends FakeActivity {
		String tn;
		int startResult;
		int resultCode;
		UnionPayWaiter(String tn) {
			this.tn = tn;
		}

		public void onCreate() {
			super.onCreate();
			Activity a = (Activity) getContext();
			// The sandbox flag selects server mode "01"; otherwise "00" is passed.
			String serverMode = PaySDK.isSandbox() ? "01" : "00";
			startResult = UPPayAssistEx.startPay(a, null, null, tn, serverMode);
			synchronized (this) {
				notifyAll();
			}
		}

		public void onActivityResult(int rc, int resultCode, Intent data) {
			super.onActivityResult(rc, resultCode, data);
			if(data != null){
				Bundle extras = data.getExtras();
				String resStr = extras.getString("pay_result");
				// pay_result is compared case-insensitively: success maps to 0 and cancel to 1200.
				// Anything else maps to 1300, after starting an asynchronous query whose onError
				// copies the error into the shared PayResult.
				if(resStr.equalsIgnoreCase("success")){
					this.resultCode = 0;
				}else if(resStr.equalsIgnoreCase("cancel")){
					this.resultCode = 1200;
				}else {
					UPPayAssistEx.getSEPayInfo(UnionPayAPI.this.getActivity(), new UPQuerySEPayInfoCallback() {
						@Override
						public void onResult(String seName, String seType, int cardCount, Bundle bundle) {

						}

						@Override
						public void onError(String seName, String seType, String errorCode, String errorDesc) {
							payResult.setChannelErrorCode(errorCode);
							payResult.setChannelErrorMessage(errorDesc);
						}
					});
					this.resultCode = 1300;
				}
			}else{
				this.resultCode = 1200; // 没有返回数据时视为取消，最终状态以服务端查询为准
			}

			finish();
			synchronized (this) {
				notifyAll();
			}
		}
	}
}
