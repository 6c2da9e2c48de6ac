/*
 * Hosts the activity list and the nearby-fans list in one container and switches between them with
 * two radio buttons. Only DoingFragment is added at start; RoundfansFragment is added on its first
 * switch and then hidden or shown, so each fragment keeps its loaded list. The push service starts
 * on resume and stops on pause if the app is no longer in the foreground.
 */
package com.fennelix.fans1.ui.doing;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.base.BaseFragment;
import com.fennelix.fans1.util.ToastMgr;

public class TabDoingActivity extends FragmentActivity implements OnCheckedChangeListener {
	private RadioButton nearRadioButton;
	private TextView tt;
	private RoundfansFragment nearFragment;
	private DoingFragment dongFragment;
	private RadioButton doingRadioButton;
	private long lastBackPressedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_activity);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		FenviRaPushService.instance().startService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("fenvira", "-- TabDoingActivity.onPause() is called.");

		if (!AppContext.isForeground(this)) {
			Log.i("fenvira", "The app is background and we will close the node push connection.");

			FenviRaPushService.instance().stopService();
		}

	}

	private void initView() {
		initFragment();
		tt = (TextView) findViewById(R.id.tv_left);
		tt.setVisibility(View.GONE);
		nearRadioButton = (RadioButton) findViewById(R.id.fujinqiumi);
		doingRadioButton = (RadioButton) findViewById(R.id.huodong);
		nearRadioButton.setOnCheckedChangeListener(this);
		doingRadioButton.setOnCheckedChangeListener(this);

	}

	private void initFragment() {
		dongFragment = new DoingFragment();
		nearFragment = new RoundfansFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_root1, dongFragment).commit();

	}

	/**
	 * Hides the old fragment and shows the new one, adding it first if needed, all in one
	 * committed transaction.
	 */
	public void switchContent(BaseFragment lastFragment, BaseFragment newFragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (newFragment.isAdded()) {
			transaction.hide(lastFragment).show(newFragment);
		} else {
			transaction.hide(lastFragment).add(R.id.fl_root1, newFragment);
		}
		
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button fires this too, so only the newly checked button switches. Any
		// checked button other than nearRadioButton shows the activity list.
		if (isChecked) {

			if (buttonView == nearRadioButton) {
				switchContent(dongFragment, nearFragment);
			} else {
				switchContent(nearFragment, dongFragment);

			}

		}
	}

	@Override
	public void onBackPressed() {
		// A second back press within 3000 ms closes the screen. Example: presses at 10000 and
		// 12500 ms are 2500 apart, so it finishes. A press at 13500 instead resets the timer and
		// shows the tip again. lastBackPressedTime starts at 0, so the first press always shows
		// the tip.
		if (System.currentTimeMillis() - lastBackPressedTime < 3000) {
			finish();
		} else {
			lastBackPressedTime = System.currentTimeMillis();
			ToastMgr.showShort(this, R.string.exit_tip);
		}
	}

}
