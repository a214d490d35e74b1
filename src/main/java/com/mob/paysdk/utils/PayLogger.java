package com.mob.paysdk.utils;

import android.util.Log;

import com.mob.paysdk.PaySDK;

/** The SDK's log, on android.util.Log under PaySDK.getSdkTag(). */
public class PayLogger {
	private static PayLogger logger;
	private final String tag;

	private PayLogger(String tag) {
		this.tag = tag;
	}

	/** Creates the logger; PaySDK calls it as it loads. */
	public static synchronized void init() {
		// getLogger calls this too, so the logger exists whichever is called first.
		if (logger == null) {
			logger = new PayLogger(PaySDK.getSdkTag());
		}
	}

	public static PayLogger getLogger() {
		init();
		return logger;
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void e(Throwable t) {
		// Empty message; Log.e still prints the stack trace.
		Log.e(tag, "", t);
	}

	public void e(Throwable t, String msg) {
		Log.e(tag, msg, t);
	}
}
