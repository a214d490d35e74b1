/*
 * Pays through Alipay. payByChannel reads the order string from the ticket's Alipay parameters,
 * runs the Alipay PayTask on the calling thread, and maps its resultStatus to this SDK's result
 * codes. Any status it does not match is recorded as a channel error.
 */
package com.mob.paysdk;

import com.alipay.sdk.app.PayTask;
import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.PayLogger;

import java.util.Map;

/** The API class of Alipay channel. */
public class AliPayAPI extends MobPayAPI {
	AliPayAPI() {
	}

	/**
	 * Channel id 50 is matched against the server config's channel list by MobPayAPI.hasChannel.
	 */
	protected int getChannelId() {
		return 50;
	}

	protected int payByChannel(Order o, ConfigData config, TicketData ticket,
							   PayResult result) {
		int res;
		try {
			PayTask alipay = new PayTask(getActivity());
			TicketData.Res pay = ticket != null ? ticket.getRes() : null;
			Map<String, Object> data = pay != null ? pay.getAliPayParams() : null;
			String param = data != null ? String.valueOf(data.get("orderStr")) : "";
			// payV2 is a blocking call, and MobPayAPI.pay runs this method off the UI thread. A
			// missing ticket or parameter map sends an empty order string.
			Map<String, String> answer = alipay.payV2(param, false);
			String resultStatus = answer != null ? answer.get("resultStatus") : null;
			// 9000 becomes 0 and 6001 becomes 1200. Since neither is 1101 or 1300, MobPayAPI still
			// asks the server for the final status in both cases.
			if ("9000".equals(resultStatus)) {
				res = 0;
			} else if ("6001".equals(resultStatus)) {
				res = 1200; // 取消支付
			} else {
				// Any other status, including a null answer, stores the raw status and memo.
				// getMapValue yields "" for a null map.
				result.setChannelErrorCode(getMapValue(answer, "resultStatus"));
				result.setChannelErrorMessage(getMapValue(answer, "memo"));
				res = 1300;
			}
		} catch (Throwable t) {
			PayLogger.getLogger().e(t, "Error during AliPay");
			result.setResultCode(1300);
			result.setResultMessage("Error during AliPay");
			res = 1300;
		}
		return res;
	}
}
