// Stand-in for WeChat's OpenSDK: WeChat counts as installed only with the package com.tencent.mm;
// a request starts an intent for it, and an intent with "errCode" and "errStr" is its pay response.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
				} catch (Exception e) {
					return false;
				}
			}

			// Only checks that WeChat is installed, unlike the OpenSDK, which also compares the
			// API level WeChat supports.
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setPackage("com.tencent.mm").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					for (Field f : req.getClass().getFields()) {
						intent.putExtra(f.getName(), (String) f.get(req));
					}
				} catch (IllegalAccessException e) {
					return false;
				}
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				// Always builds a pay response, whereas the OpenSDK reads the response type from
				// the intent.
				BaseResp resp = new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX);
				resp.errCode = intent.getIntExtra("errCode", 0);
				resp.errStr = intent.getStringExtra("errStr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
