/*
 * Static entry point of the payment SDK. The class initializer sets up logging and registers a
 * lifecycle tracker that remembers the most recently resumed Activity, which channel classes fetch
 * through getCurrentActivity. The class also holds the sandbox flag read by UnionPayAPI and
 * creates channel objects for callers.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.paysdk.utils.PayLogger;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.mob.tools.proguard.PublicMemberKeeper;
import com.mob.tools.utils.ActivityTracker;

import java.lang.ref.WeakReference;

/** Payment SDK main class. */
public class PaySDK implements ProtectedMemberKeeper, PublicMemberKeeper {
	public static final boolean DEBUGGABLE = false;
	public static final String SDK_VERSION = "1.1.1";
	private static boolean sandboxEnabled = false;

	static {
		PayLogger.init();
		registerActivityTracker();
	}

	public static String getSdkTag(){
		return "PAYSDK";
	}

	/**
	 * Packs each dotted part into two decimal digits. For "1.1.1", ver goes from 0*100+1=1 to 101
	 * and then to 10101. A part above 99 would carry into the next pair of digits.
	 */
	public static int getSdkVersion(){
		int ver = 0;
		String[] vs = SDK_VERSION.split("\\.");
		for(String v : vs){
			ver = ver * 100 + Integer.parseInt(v);
		}
		return ver;
	}

	private PaySDK() {
	}

	/**
	 * Set if use Sandbox environment or not.
	 * 设置是否使用沙箱环境，
	 * false：正常使用，会产生真实的"购买"操作
	 * true：使用沙箱环境
	 */
	public static void useSandbox(boolean used) {
		sandboxEnabled = used;
	}

	/**
	 * Check if Sandbox enabled.
	 * 检查是否已经使用沙箱环境
	 */
	public static boolean isSandbox() {
		return sandboxEnabled;
	}

	/**
	 * 创建一个特定支付渠道的对象，此操作用于获得一个支付渠道对象，然后根据渠道对象执行支付操作。
	 * @param c 支付渠道对应的类
	 * @param <T> 支付渠道的泛型
	 * @return 支付渠道对象
	 */
	@SuppressWarnings("unchecked")
	public static <T extends MobPayAPI> T createMobPayAPI(Class<T> c) {
        // Accepts a channel class or any subclass of it and returns the base channel instance.
        // MobPayAPI itself, or any unrelated class, gives null.
        if (AliPayAPI.class.isAssignableFrom(c)) {
            return (T) new AliPayAPI();
        } else if (WXPayAPI.class.isAssignableFrom(c)) {
            return (T) new WXPayAPI();
        } else if (UnionPayAPI.class.isAssignableFrom(c)) {
        	return (T) new UnionPayAPI();
        }
        return null;
    }

	/**
	 * Held weakly so the tracked Activity can still be garbage collected. After collection
	 * getCurrentActivity returns null, as it does before any Activity has resumed.
	 */
	private static WeakReference<Activity> currentActivityRef;

	private static void registerActivityTracker() {
		ActivityTracker.Tracker tracker = new ActivityTracker.Tracker() {
			@Override
			public void onCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onStarted(Activity activity) {

			}

			@Override
			public void onResumed(Activity activity) {
				PayLogger.getLogger().d("currentActivity: " + activity.getClass().getName());
				// Replaced on every resume, so it refers to the foreground Activity rather than
				// the first one created.
				currentActivityRef = new WeakReference<Activity>(activity);
			}

			@Override
			public void onPaused(Activity activity) {

			}

			@Override
			public void onStopped(Activity activity) {

			}

			@Override
			public void onDestroyed(Activity activity) {
			}

			@Override
			public void onSaveInstanceState(Activity activity, Bundle outState) {

			}
		};
		ActivityTracker.getInstance(MobSDK.getContext()).addTracker(tracker);
	}

	static Activity getCurrentActivity() {
		return currentActivityRef != null ? currentActivityRef.get() : null;
	}
}
