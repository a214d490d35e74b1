package com.mob.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mob.tools.MobUIShell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.locks.LockSupport;

/** UnionPay from the tracked activity: the shell page starts the plugin and gets its result. */
public class UnionPayAPITest extends PayTestBase {
	/** All in one method: the tracker follows the first Application of the process only. */
	@Test
	public void unionPayFromTheResumedActivity() throws Exception {
		UnionPayAPI api = PaySDK.createMobPayAPI(UnionPayAPI.class);
		Robolectric.buildActivity(Activity.class).setup();
		// Resumed last, so it is the current activity, and its startActivity returns late.
		Activity last = Robolectric.buildActivity(BusyActivity.class).setup().get();
		assertSame(last, PaySDK.getCurrentActivity());
		pay(api, order(), true, false);
		// The worker waits while the shell page starts.
		awaitWait(1);
		// Creating the shell from the started intent lets the worker go on.
		Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup();
		// Without the UnionPay app, startPay gives -1 and the payment ends as 1101.
		assertEquals(1101, end().getResultCode());

		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.uppay";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		// With the sandbox on, the plugin gets mode "01", as asserted below.
		PaySDK.useSandbox(true);
		pay(api, order(), true, false);
		awaitWait(1);
		MobUIShell shell = Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// The second wait: the plugin has been started for a result.
		awaitWait(2);
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals("01", start.getStringExtra("mode"));
		assertEquals(willPayTicket, start.getStringExtra("tn"));
		// pay_result "success" ends as 0.
		shadowOf(shell).receiveResult(start, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals(0, end().getResultCode());
	}

	/** Returns late from starting the shell, as a busy phone may. */
	public static class BusyActivity extends Activity {
		public void startActivity(Intent intent) {
			super.startActivity(intent);
			// 0.3 s, after the intent is already recorded.
			LockSupport.parkNanos(300000000L);
		}
	}
}
