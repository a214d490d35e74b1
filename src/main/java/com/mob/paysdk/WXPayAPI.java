/*
 * Pays through WeChat by opening a helper FakeActivity and sending a PayReq built from the
 * ticket's WeChat parameters. The calling thread then blocks on the helper until a response
 * arrives or the helper resumes. The static pendingHandler links PaymentActivity's static calls to
 * the one payment now waiting, and it is cleared when a response arrives or the helper resumes.
 * The launching and awaitingResponse flags tell the helper's onResume which of the two waits to
 * release.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.PayLogger;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/** The API class of WeChat channel. */
public class WXPayAPI extends MobPayAPI {
	WXPayAPI() {
	}

	/**
	 * Only one instance is routed at a time, and a later payment overwrites it.
	 */
	private static WXPayAPI pendingHandler;
	private BaseResp response;
	private IWXAPI api;
	private WXPayWaiter waiter;
	private volatile boolean launching;
	private volatile boolean awaitingResponse;

	protected int getChannelId() {
		return 22;
	}

	protected int payByChannel(Order o, ConfigData config, TicketData ticket,
							   PayResult result) {
		int res;
		TicketData.Res pay = ticket != null ? ticket.getRes() : null;
		Map<String, Object> data = pay != null ? pay.getWxPayParams() : null;
		Context ctx = MobSDK.getContext();
		WXPayWaiter w = waiter = new WXPayWaiter();
		Intent i = new Intent(ctx, MobUIShell.class);
		synchronized (w) {
			launching = true;
			// Waits until the helper's first onResume clears launching. The helper's Activity then
			// serves as the context for the WeChat API.
			w.show(ctx, i);
			try {
				w.wait();
			} catch (InterruptedException e) {
				PayLogger.getLogger().e(e);
			}
		}

		Activity a = (Activity) w.getContext();

		api = WXAPIFactory.createWXAPI(a, null);
		String appId = getMapValue(data, "appid");
		api.registerApp(appId);
		boolean wxAppInstalled = api.isWXAppInstalled();
		boolean wxAppSupported = api.isWXAppSupportAPI();
		// If WeChat is not installed or does not support the API, the helper is closed and 1101 is
		// returned, which skips the server query.
		if (wxAppInstalled && wxAppSupported) {
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = getMapValue(data, "partnerid");
			req.prepayId = getMapValue(data, "prepayid");
			req.packageValue = getMapValue(data, "package");
			req.nonceStr = getMapValue(data, "noncestr");
			req.timeStamp = getMapValue(data, "timestamp");
			req.sign = getMapValue(data, "sign");
			api.sendReq(req);

			synchronized (w) {
				// Set under the helper's lock, the same lock that onResponseReceived and onResume
				// take, so neither can notify before this thread is waiting.
				pendingHandler = this;
				awaitingResponse = true;
				try {
					w.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (response != null) {
				int ec = response.errCode;
				if (ec == 0) {
					res = 0;
				} else if (-2 == ec) {
					// errCode -2 maps to 1200. Any other nonzero code records the code and errStr
					// and returns 1300.
					res = 1200;
				} else {
					result.setChannelErrorCode(String.valueOf(ec));
					result.setChannelErrorMessage(response.errStr);
					res = 1300;
				}
			} else {
				// A null response means the helper regained the foreground before any response
				// arrived. This counts as 1200, and the server query then decides the final code.
				res = 1200;
			}
		} else {
			w.finish();
			res = 1101;
		}

		return res;
	}

	static void dispatchResponse(BaseResp resp) {
		if (pendingHandler != null) {
			pendingHandler.onResponseReceived(resp);
		}
	}

	static void handleCreateIntent(Intent intent, IWXAPIEventHandler handler) {
		if (pendingHandler != null) {
			pendingHandler.forwardCreateIntent(intent, handler);
		}
	}

	static void handleNewIntent(Intent intent, IWXAPIEventHandler handler) {
		if (pendingHandler != null) {
			pendingHandler.forwardNewIntent(intent, handler);
		}
	}

	/** 处理支付响应 */
	private void onResponseReceived(BaseResp resp) {
		synchronized (waiter) {
			response = resp;
			pendingHandler = null;
			waiter.notify();
		}
	}

	/** 传递 Create Intent */
	private void forwardCreateIntent(Intent intent, IWXAPIEventHandler handler) {
		if (api != null) {
			api.handleIntent(intent, handler);
		}
	}

	/** 传递 New Intent */
	private void forwardNewIntent(Intent intent, IWXAPIEventHandler handler) {
		if (api != null) {
			api.handleIntent(intent, handler);
		}
	}

	private class WXPayWaiter extends FakeActivity {
		public void onCreate() {
			super.onCreate();
		}

		public void onResume() {
			super.onResume();
			synchronized (this) {
				if (launching) {
					launching = false;
					notifyAll();
				}
				if (awaitingResponse) {
					awaitingResponse = false;
					pendingHandler = null;
					notifyAll();
					finish();
				}
			}
		}

		public void beforeStartActivityForResult(Intent i, int rc,
													Bundle options) {
			// Clearing FLAG_ACTIVITY_NEW_TASK keeps activities started for result in the current
			// task, because Android does not return results to a caller across a new task.
			i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
