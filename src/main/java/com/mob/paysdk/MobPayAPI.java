/*
 * Defines the shared payment flow that each channel subclass plugs into through getChannelId and
 * payByChannel. pay runs executePay on a new thread and hands the PayResult to the listener on the
 * UI thread. executePay checks the server config and confirms the channel is listed. It then
 * fetches a ticket, lets the listener abort, calls the channel, and finally asks the server for
 * the payment status. A failed server response at any step is copied into the PayResult through
 * applyServerError, and the later steps are skipped.
 */
package com.mob.paysdk;

import android.app.Activity;

import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.QueryData;
import com.mob.paysdk.beans.ServerData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.PayDataProvider;
import com.mob.tools.RxMob;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.util.Map;

/**
 * 此类定义了移动支付功能的统一外观。
 */
public abstract class MobPayAPI implements PublicMemberKeeper {
	public <T extends Order> void pay(final T order, final OnPayListener<T> listener) {
		RxMob.create(new RxMob.QuickSubscribe<PayResult>() {
			protected void doNext(RxMob.Subscriber<PayResult> s) throws Throwable {
				s.onNext(executePay(order, listener));
			}
		}).subscribeOnNewThreadAndObserveOnUIThread(new RxMob.Subscriber<PayResult>(){
			@Override
			public void onNext(PayResult res) {
				deliverResult(res);
			}

			public void deliverResult(PayResult res) {
				if (listener != null) {
					listener.onPayEnd(res, order, MobPayAPI.this);
				}
			}

			// An exception escaping executePay still reaches the listener, as code -1 with the
			// throwable's text as message.
			public void onError(Throwable t) {
				super.onError(t);
				PayResult res = new PayResult();
				res.setResultCode(-1);
				res.setResultMessage(String.valueOf(t));
				deliverResult(res);
			}
		});
	}

	protected <T extends Order> PayResult executePay(T order, OnPayListener<T> listener) {
		ConfigData config = PayDataProvider.getConfig();
		PayResult result = new PayResult();
		if (!ServerData.isSuccessful(config)) {
			applyServerError(config, result);
		} else {
			int channelId = getChannelId();
			if (!hasChannel(config, channelId)) {
				result.setResultCode(1100);
			} else {
				TicketData ticket = null;
				// A PayOrder requests a new ticket for this channel, and a TicketOrder looks up an
				// existing ticket by id. Any other Order leaves ticket null for the check below.
				if (order instanceof PayOrder) {
					ticket = PayDataProvider.getTicket((PayOrder) order, channelId);
				} else if (order instanceof TicketOrder) {
					ticket = PayDataProvider.getTicketById(order.getTicketId());
				}
				if (!ServerData.isSuccessful(ticket)) {
					applyServerError(ticket, result);
				} else {
					TicketData.Res ticketRes = ticket.getRes();
					String ticketId = ticketRes != null ? ticketRes.getTicketId() : "";
					// The server-issued ticket id is written back to the order before onWillPay,
					// so the listener already sees it.
					order.setTicketId(ticketId);
					boolean abort = false;
					if (listener != null) {
						// Returning true from onWillPay skips the channel entirely and reports
						// 1200.
						abort = listener.onWillPay(ticketId, order, this);
					}
					if (abort) {
						result.setResultCode(1200);
					} else {
						int res = payByChannel(order, config, ticket, result);
						result.setResultCode(res);
						// Codes 1101 and 1300 are kept as final. For any other channel code, the
						// server status decides: 2 gives 0, and 1 or 10 gives 1200. For any other
						// status, applyServerError changes the result only if the query itself
						// failed, so otherwise the channel's code stays.
						if (1101 != res && 1300 != res) {
							QueryData query = PayDataProvider.queryPayStatus(ticketId);
							QueryData.Res data = query != null ? query.getRes() : null;
							int status = data != null ? data.getStatus() : 0;
							if(2 == status) {
								result.setResultCode(0);
							}else if(10 == status || 1 == status) {
								result.setResultCode(1200);
							}else{
								applyServerError(query, result);
							}
						}
					}
				}
			}
		}
		return result;
	}

	private boolean hasChannel(ConfigData config, int channelId) {
		boolean hasit = false;
		ConfigData.Res data = config != null ? config.getRes() : null;
		ConfigData.ChannelData[] cdAry = data != null ? data.getChannels() : null;
		int cdCount = cdAry != null ? cdAry.length : 0;
		for (int i = 0; i < cdCount; i++) {
			ConfigData.ChannelData cd = cdAry[i];
			// Linear scan of the configured channels, where a null entry counts as id 0. A missing
			// config or channel list yields false.
			if ((cd != null ? cd.getChannelId() : 0) == channelId) {
				hasit = true;
				break;
			}
		}
		return hasit;
	}

	protected Activity getActivity() {
		return PaySDK.getCurrentActivity();
	}

	/**
	 * Returns "" for a null map, and the text "null" for a missing key, because String.valueOf
	 * receives a null Object.
	 */
	protected static String getMapValue(Map map, String key) {
		return map == null ? "" : String.valueOf(map.get(key));
	}

	/**
	 * Does nothing for a successful response. A null response becomes code -1 with a null message.
	 */
	private void applyServerError(ServerData data, PayResult result) {
		if (!ServerData.isSuccessful(data)) {
			result.setResultCode(data != null ? data.getErrorCode() : -1);
			result.setResultMessage(data != null ? data.getErrorMessage() : null);
		}
	}

	protected abstract int getChannelId();

	/**
	 * 按支付渠道执行支付操作，这是一个耗时操作。
	 * @param o 待支付的订单对象
	 * @param config 支付配置
	 * @param ticket 支付票据
	 * @param result 支付结果，在执行这个操作之前，MobPay SDK会初始化一个用于存放结果的对象，渠道的错误信息存放在这个对象里
	 * @return 支付结果码
	 */
	protected abstract int payByChannel(Order o, ConfigData config,
										TicketData ticket, PayResult result);
}
