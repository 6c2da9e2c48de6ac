/*
 * Shows the first-run guide: a ViewPager of three text slides with one indicator dot each, where
 * page changes move the focused dot. The last slide alone shows a button that marks the guide as
 * seen, opens LoginActivity and closes this screen, so the guide cannot be reached with Back.
 */
package com.fennelix.fans1.ui.firstintro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.account.LoginActivity;

/**
 * 第一次启动时的引导页, 滑到最后一页后进入登录
 */
public class ScreenSlideActivity extends Activity {

	/**
	 * Each row is one page: title first, then body text. The number of rows fixes both the page
	 * count and the dot count.
	 */
	private static final String[][] SLIDES = {
			{ "找到你的组织", "加入支持的国家队、俱乐部和球星的球迷会" },
			{ "认识同城球迷", "看看附近的球迷，聊天、加好友、建群" },
			{ "一起看球踢球", "发起和参加身边的球迷活动，随时获取足球资讯" } };

	private ViewPager pager;
	private LinearLayout dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);
		pager = (ViewPager) findViewById(R.id.pager);
		dots = (LinearLayout) findViewById(R.id.vp_indicator);
		for (int i = 0; i < SLIDES.length; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 6 px on each side of every dot.
			lp.setMargins(6, 0, 6, 0);
			dots.addView(dot, lp);
		}
		pager.setAdapter(new SlideAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// The listener fires only on changes, so the first page's dot is set by hand.
		showDot(0);
	}

	private void showDot(int position) {
		// Walks all the dots so that exactly one has the focused drawable, even after quick
		// swipes.
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundResource(
					i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	/** 引导已看过, 下次启动直接进入主界面 */
	private void start() {
		// Cleared before leaving, so a later launch skips the guide even if login is not
		// completed.
		AppContext.userConfig.setFirstLogin(false);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return SLIDES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the key and the view are one
			// object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ScreenSlideActivity.this).inflate(
					R.layout.fragment_screen_slide_page, container, false);
			((TextView) page.findViewById(R.id.title)).setText(SLIDES[position][0]);
			((TextView) page.findViewById(R.id.text_view)).setText(SLIDES[position][1]);
			Button go = (Button) page.findViewById(R.id.ok);
			if (position == SLIDES.length - 1) {
				go.setVisibility(View.VISIBLE);
				go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						start();
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps each page's layout the same height.
				go.setVisibility(View.INVISIBLE);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
