package com.mob.paysdk;

import com.mob.tools.proguard.PublicMemberKeeper;

/** 支付过程的回调。 */
public interface OnPayListener<T extends Order> extends PublicMemberKeeper {
	/**
	 * Called on the worker thread once the order has its ticket, before the channel pays.
	 * @return true to abort the payment (result 1200)
	 */
	boolean onWillPay(String ticketId, T order, MobPayAPI api);

	/** Called on the main thread with the final result. */
	void onPayEnd(PayResult result, T order, MobPayAPI api);
}
