/*
 * A pass-through start screen with no view of its own. The finish() right after startActivity
 * drops it from the back stack, so back from the page it opens never comes back here.
 */
package com.alvefen.OsulKafi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: sets up the message check, then opens the splash, or the messages when the new
 * messages notification opened it.
 */
public class AlvefenBooks extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Alarm.CreateAlaram(this);
		startActivity(new Intent(this, getIntent().getBooleanExtra("CheckMessages", false) ? Messages.class : Splash.class));
		finish();
	}
}
