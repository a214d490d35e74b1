/*
 * Runs the pay flow against a local PayServer, using PayTestBase's pay and end helpers and the
 * Alipay stub's setNextResult. It checks the result codes for a paid, an unpaid and a failed
 * Alipay payment, for paying an existing and an unknown ticket, for a server that stops or is
 * built differently, for onWillPay aborting or throwing, and for the API factory and version.
 */
package com.mob.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;
import org.junit.Test;

import payserver.PayServer;

public class PayAPITest extends PayTestBase {
	@Test
	public void aliPayEndsByItsStatusAndTheServer() throws Exception {
		AliPayAPI api = PaySDK.createMobPayAPI(AliPayAPI.class);
		PayOrder order = order();
		// Queues Alipay's success status, and paid=true makes onWillPay mark the ticket paid on
		// the server, so both say paid and the result is 0.
		PayTask.setNextResult("9000", "paid");
		pay(api, order, true, false);
		assertEquals(0, end().getResultCode());
		assertFalse(willPayTicket.isEmpty());
		// The SDK writes the server's ticket id back into the PayOrder.
		assertEquals(willPayTicket, order.getTicketId());
		// Nothing is queued, so the stub answers 6001 and the payment ends with 1200, the same
		// code an abort gives.
		pay(api, order(), false, false);
		assertEquals(1200, end().getResultCode());
		// Status 4000 ends with 1300, and Alipay's status and memo come through as the channel
		// error.
		PayTask.setNextResult("4000", "system error");
		pay(api, order(), false, false);
		assertEquals(1300, end().getResultCode());
		assertEquals("4000", result.getChannelErrorCode());
		assertEquals("system error", result.getChannelErrorMessage());
	}

	@Test
	public void ticketOrderPaysAnExistingTicketOnly() throws Exception {
		AliPayAPI api = PaySDK.createMobPayAPI(AliPayAPI.class);
		// An unpaid order leaves its ticket on the server; willPayTicket keeps its id so that a
		// TicketOrder can pay that ticket again.
		pay(api, order(), false, false);
		end();
		TicketOrder ticket = new TicketOrder();
		ticket.setTicketId(willPayTicket);
		PayTask.setNextResult("9000", "paid");
		pay(api, ticket, true, false);
		assertEquals(0, end().getResultCode());
		ticket.setTicketId("no-such-ticket");
		pay(api, ticket, false, false);
		assertEquals(4040, end().getResultCode());
		assertEquals("Unknown ticket: no-such-ticket", result.getResultMessage());
	}

	@Test
	public void serverErrorsAndMissingChannelEndThePayment() throws Exception {
		// Stopping the server inside onWillPay makes every request after that point fail, which
		// ends the payment with -1.
		atWillPay = new Runnable() {
			public void run() {
				server.stop();
			}
		};
		PayTask.setNextResult("9000", "paid");
		pay(PaySDK.createMobPayAPI(AliPayAPI.class), order(), false, false);
		assertEquals(-1, end().getResultCode());
		// The server is still stopped, so the connection fails and the message carries the connect
		// exception's name.
		pay(PaySDK.createMobPayAPI(AliPayAPI.class), order(), false, false);
		assertEquals(-1, end().getResultCode());
		assertTrue(result.getResultMessage().contains("Connect"));
		// A fresh server built with only 22 and given the new address; Alipay now ends with 1100.
		server = new PayServer(22);
		System.setProperty("paysdk.server", server.getAddress());
		pay(PaySDK.createMobPayAPI(AliPayAPI.class), order(), false, false);
		assertEquals(1100, end().getResultCode());
	}

	@Test
	public void onWillPayAbortsBeforeTheChannel() throws Exception {
		WXPayAPI api = PaySDK.createMobPayAPI(WXPayAPI.class);
		// abort=true makes onWillPay return true, which ends the payment with 1200 before WeChat
		// is reached.
		pay(api, order(), true, true);
		assertEquals(1200, end().getResultCode());
		atWillPay = new Runnable() {
			public void run() {
				throw new IllegalStateException("app failed");
			}
		};
		// An exception from onWillPay ends the payment with -1, and no activity is left started.
		pay(api, order(), true, false);
		assertEquals(-1, end().getResultCode());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void createsOnlyChannelsAndKnowsItsVersion() {
		assertNull(PaySDK.createMobPayAPI(MobPayAPI.class));
		assertEquals(10101, PaySDK.getSdkVersion());
	}

	@Test
	public void orderStringIsItsJson() throws Exception {
		PayOrder order = order();
		// A null body is stored as "", so the JSON has an empty string there.
		order.setBody(null);
		JSONObject json = new JSONObject(order.toString());
		assertEquals("A-1", json.getString("orderNo"));
		assertEquals(100, json.getInt("amount"));
		assertEquals("", json.getString("body"));
	}
}
