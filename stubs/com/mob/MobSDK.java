// Stand-in for the maker's base library (MobSDK): keeps the application context that the app hands in.
package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;

	/** The app calls this first. */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
