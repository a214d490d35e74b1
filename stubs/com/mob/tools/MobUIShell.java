// Stand-in for the maker's base library (MobUIShell): the activity that hosts a FakeActivity page
// and forwards its lifecycle to it.
package com.mob.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MobUIShell extends Activity {
	private FakeActivity page;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = FakeActivity.attach(getIntent().getIntExtra("page", -1), this);
		page.onCreate();
	}

	protected void onResume() {
		super.onResume();
		page.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		page.onActivityResult(requestCode, resultCode, data);
	}

	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		page.beforeStartActivityForResult(intent, requestCode, options);
		super.startActivityForResult(intent, requestCode, options);
	}
}
