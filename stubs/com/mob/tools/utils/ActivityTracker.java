// Stand-in for the maker's base library (ActivityTracker): forwards the Application's activity
// lifecycle callbacks to every registered Tracker.
package com.mob.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	private static ActivityTracker instance;
	private final CopyOnWriteArrayList<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();

	/** One per process, registered on the context's Application. */
	public static synchronized ActivityTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityTracker();
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public void addTracker(Tracker tracker) {
		trackers.add(tracker);
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		for (Tracker t : trackers) {
			t.onCreated(activity, savedInstanceState);
		}
	}

	public void onActivityStarted(Activity activity) {
		for (Tracker t : trackers) {
			t.onStarted(activity);
		}
	}

	public void onActivityResumed(Activity activity) {
		for (Tracker t : trackers) {
			t.onResumed(activity);
		}
	}

	public void onActivityPaused(Activity activity) {
		for (Tracker t : trackers) {
			t.onPaused(activity);
		}
	}

	public void onActivityStopped(Activity activity) {
		for (Tracker t : trackers) {
			t.onStopped(activity);
		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		for (Tracker t : trackers) {
			t.onSaveInstanceState(activity, outState);
		}
	}

	public void onActivityDestroyed(Activity activity) {
		for (Tracker t : trackers) {
			t.onDestroyed(activity);
		}
	}

	public interface Tracker {
		void onCreated(Activity activity, Bundle savedInstanceState);
		void onStarted(Activity activity);
		void onResumed(Activity activity);
		void onPaused(Activity activity);
		void onStopped(Activity activity);
		void onDestroyed(Activity activity);
		void onSaveInstanceState(Activity activity, Bundle outState);
	}
}
