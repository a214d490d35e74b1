/*
 * Shows the flow from an app's side under Robolectric: start a PayServer and point paysdk.server
 * at it, init MobSDK, create the Alipay API, then pay a new order and an unknown ticket with one
 * listener. Results arrive on the main looper, so the loop idles it until both onPayEnd calls have
 * come.
 */
package com.mob.paysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

/** The start: an app, under Robolectric, pays an order and an unknown ticket through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
	@Test
	public void payWithAlipay() throws Exception {
		PayServer server = new PayServer(50, 22, 53);
		System.setProperty("paysdk.server", server.getAddress());
		MobSDK.init(RuntimeEnvironment.getApplication());
		AliPayAPI api = PaySDK.createMobPayAPI(AliPayAPI.class);
		// Brings an activity up to resumed, so the SDK has a current activity.
		Robolectric.buildActivity(Activity.class).setup();
		// A one-element array lets the anonymous listener count ended payments.
		final int[] ended = {0};
		OnPayListener<Order> listener = new OnPayListener<Order>() {
			public boolean onWillPay(String ticketId, Order order, MobPayAPI api) {
				System.out.println("onWillPay: ticket " + ticketId);
				// Returning false lets the payment go on to Alipay.
				return false;
			}

			public void onPayEnd(PayResult r, Order order, MobPayAPI api) {
				System.out.println("onPayEnd: " + order.getClass().getSimpleName() + " " + r.getResultCode() + " " + r.getResultMessage());
				ended[0]++;
			}
		};
		PayOrder order = new PayOrder();
		order.setOrderNo("2026-0001");
		// The amount is in cents, so 990 is 9.90.
		order.setAmount(990);
		api.pay(order, listener);
		TicketOrder ticket = new TicketOrder();
		ticket.setTicketId("unknown-ticket");
		api.pay(ticket, listener);
		// Up to 1000 rounds of 10 ms, about ten seconds, each round running the onPayEnd calls
		// queued on the main looper.
		for (int i = 0; i < 1000 && ended[0] < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop();
	}
}
