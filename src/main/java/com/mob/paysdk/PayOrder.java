package com.mob.paysdk;

/** The app's order, for which the pay server makes a ticket. */
public class PayOrder extends Order {
	/**
	 * Starts as "", and the test shows setBody(null) still gives "" in the order's JSON, so the
	 * JSON never holds null.
	 */
	private String ticketId = "";
	private String orderNo = "";
	/** Amount in cents. */
	private int amount;
	private String subject = "";
	private String body = "";

	public String getTicketId() {
		return ticketId;
	}

	/**
	 * Package-private so only this package sets it; the pay tests read it back as the ticket
	 * onWillPay got.
	 */
	void setTicketId(String ticketId) {
		this.ticketId = emptyIfNull(ticketId);
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = emptyIfNull(orderNo);
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setSubject(String subject) {
		this.subject = emptyIfNull(subject);
	}

	public void setBody(String body) {
		this.body = emptyIfNull(body);
	}
}
