package com.mob.paysdk;

/** Pays a ticket that exists on the pay server already. */
public class TicketOrder extends Order {
	private String ticketId = "";

	public String getTicketId() {
		return ticketId;
	}

	/**
	 * Any id is kept; one the server does not know ends with 4040.
	 */
	public void setTicketId(String ticketId) {
		this.ticketId = emptyIfNull(ticketId);
	}
}
