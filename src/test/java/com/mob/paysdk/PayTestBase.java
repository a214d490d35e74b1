/*
 * Shared setup and helpers for the pay tests. Each test gets a fresh PayServer on paysdk.server
 * and MobSDK initialised with the Robolectric application, and the server is stopped after the
 * test. pay starts a payment whose listener records, on the worker thread, the ticket id, the
 * thread and its wait count, and stores the final result. awaitWait and end poll those volatile
 * fields, and end also idles the main looper so that onPayEnd can run.
 */
package com.mob.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mob.MobSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.management.ManagementFactory;

import payserver.PayServer;

/** The app's start, and the host's part of a payment. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
	PayServer server;
	Application app;
	volatile Thread worker;
	volatile long waitsBefore;
	volatile String willPayTicket;
	volatile PayResult result;
	/**
	 * An optional hook run in onWillPay before anything is recorded; if it throws, willPayTicket,
	 * waitsBefore and worker keep their old values.
	 */
	Runnable atWillPay;

	@Before
	public void startApp() throws Exception {
		server = new PayServer(50, 22, 53);
		System.setProperty("paysdk.server", server.getAddress());
		app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static PayOrder order() {
		PayOrder order = new PayOrder();
		order.setOrderNo("A-1");
		order.setAmount(100);
		return order;
	}

	<T extends Order> void pay(MobPayAPI api, T order, final boolean paid, final boolean abort) {
		// Cleared first so that end() waits for this payment's result, not the previous one.
		result = null;
		api.pay(order, new OnPayListener<T>() {
			public boolean onWillPay(String ticketId, T o, MobPayAPI a) {
				if (paid) {
					// The ticket is marked paid while the SDK is still inside onWillPay, before
					// the channel runs.
					server.markPaid(ticketId);
				}
				if (atWillPay != null) {
					atWillPay.run();
				}
				willPayTicket = ticketId;
				// The base that awaitWait counts the worker's later waits from.
				waitsBefore = waits(Thread.currentThread());
				worker = Thread.currentThread();
				return abort;
			}

			public void onPayEnd(PayResult r, T o, MobPayAPI a) {
				result = r;
			}
		});
	}

	static long waits(Thread t) {
		// The thread must still be alive, since getThreadInfo gives null for a thread that has
		// ended. WaitedCount counts each entry into WAITING or TIMED_WAITING.
		return ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getWaitedCount();
	}

	/** Returns once the worker is in its n-th wait since onWillPay. */
	void awaitWait(int n) throws InterruptedException {
		// Polls until onWillPay has run, the worker is waiting, and it has waited at least n more
		// times. For example, with waitsBefore 3, awaitWait(2) needs a count of 5.
		for (int i = 0; worker == null || !worker.getState().name().endsWith("WAITING") || waits(worker) - waitsBefore < n; i++) {
			// 2000 rounds of 5 ms give about ten seconds before the assertion fails.
			assertTrue("the worker does not wait", i < 2000);
			Thread.sleep(5);
		}
	}

	PayResult end() throws InterruptedException {
		for (int i = 0; result == null; i++) {
			assertTrue("onPayEnd never came", i < 2000);
			// onPayEnd is posted to the main looper, which under Robolectric runs only when it is
			// idled here.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return result;
	}
}
