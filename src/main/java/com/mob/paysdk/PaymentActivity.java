/*
 * Receives WeChat SDK callbacks. Each incoming intent is forwarded to WXPayAPI, which passes it to
 * the IWXAPI of the payment in progress, with this activity as handler. A pay response is
 * dispatched to the waiting payment, and the activity then closes.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class PaymentActivity extends Activity implements IWXAPIEventHandler {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXPayAPI.handleCreateIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WXPayAPI.handleNewIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the activity open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WXPayAPI.dispatchResponse(resp);
			finish();
		}
	}
}
