/*
 * Tests WeChat payment through the shell page. payAnswering starts a payment, waits for the worker
 * to block, and creates the MobUIShell from the started intent. When WeChat is present, it then
 * checks that the request carries the ticket as prepayId and answers through PaymentActivity with
 * errCode and errStr. The test runs it without WeChat, then with its package installed for success
 * and for failure.
 */
package com.mob.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mob.tools.MobUIShell;

import org.junit.Test;
import org.robolectric.Robolectric;

/** WeChat: the shell page, and WeChat's response through PaymentActivity. */
public class WXPayAPITest extends PayTestBase {
	/** Pays as WeChat answering errCode, or as a phone without WeChat when errCode is null. */
	private PayResult payAnswering(Integer errCode) throws Exception {
		pay(PaySDK.createMobPayAPI(WXPayAPI.class), order(), true, false);
		// The shell is built only after the worker's first wait, once its intent has been started.
		awaitWait(1);
		Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup();
		if (errCode != null) {
			// After the second wait, the WeChat request is the next started activity.
			awaitWait(2);
			Intent request = shadowOf(app).getNextStartedActivity();
			// The WeChat stub copies the request's public fields into extras, so prepayId holds
			// the ticket id.
			assertEquals(willPayTicket, request.getStringExtra("prepayId"));
			// PaymentActivity gets the errCode and errStr extras that the stub's handleIntent
			// reads as a pay response.
			Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class)
					.putExtra("errCode", errCode.intValue()).putExtra("errStr", "wx says " + errCode)).setup();
		}
		return end();
	}

	@Test
	public void wxPayEndsByWeChatsResponse() throws Exception {
		// Without the com.tencent.mm package, the stub reports WeChat missing and the payment ends
		// with 1101.
		assertEquals(1101, payAnswering(null).getResultCode());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		assertEquals(0, payAnswering(0).getResultCode());
		assertEquals(1300, payAnswering(-1).getResultCode());
		assertEquals("-1", result.getChannelErrorCode());
		assertEquals("wx says -1", result.getChannelErrorMessage());
	}
}
