/*
 * Splash screen that waits 2200 ms, then opens ScreenSlideActivity when the user config reports a
 * first login and MainActivity otherwise.
 */
package com.fennelix.fans1.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.firstintro.ScreenSlideActivity;

public class IntroActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		final Intent intent = new Intent();
		
		if(AppContext.userConfig.getFirstLogin()) {
			intent.setClass(this, ScreenSlideActivity.class);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		// The Handler is created on the main thread, so run executes there.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	startActivity(intent);
    			// Finishing removes the splash from the back stack, so Back from the next screen
    			// skips it.
    			finish();
            }
        }, 2200);
	}
}
