// Stand-in for the maker's base library (FakeActivity): a page shown inside a MobUIShell activity.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class FakeActivity {
	/** Shown pages; the shell intent carries the page's index. */
	private static final ArrayList<FakeActivity> pages = new ArrayList<FakeActivity>();
	private volatile Activity activity;

	public void show(Context context, Intent i) {
		synchronized (pages) {
			i.putExtra("page", pages.size());
			pages.add(this);
		}
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	static FakeActivity attach(int index, Activity shell) {
		FakeActivity page;
		synchronized (pages) {
			page = pages.set(index, null);
		}
		page.activity = shell;
		return page;
	}

	/** The shell activity, once it is created. */
	public Context getContext() {
		return activity;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void beforeStartActivityForResult(Intent intent, int requestCode, Bundle options) {
	}

	public void finish() {
		activity.finish();
	}
}
