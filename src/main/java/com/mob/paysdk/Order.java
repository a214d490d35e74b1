/*
 * Base type for orders passed to MobPayAPI. Subclasses hold the ticket id, which only code in this
 * package can set, and toString serialises the object to JSON through Hashon.
 */
package com.mob.paysdk;

import com.mob.tools.proguard.PrivateMemberKeeper;
import com.mob.tools.proguard.PublicMemberKeeper;
import com.mob.tools.utils.Hashon;

/** 支付订单对象基类。 */
public abstract class Order implements PrivateMemberKeeper, PublicMemberKeeper {
	protected static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	protected static int identityInt(int one) {
		return one;
	}

	/** 返回票据ID。 */
	public abstract String getTicketId();

	abstract void setTicketId(String ticketId);

	public String toString() {
		return toJsonString();
	}

	public String toJsonString() {
		Hashon hashon = new Hashon();
		return hashon.fromObject(this);
	}
}
