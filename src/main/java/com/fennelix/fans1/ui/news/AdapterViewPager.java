/*
 * Serves the news pages to the ViewPager from a list the caller owns, with one fragment per entry
 * in list order.
 */
package com.fennelix.fans1.ui.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of TabNewsActivity: one Newsfragment per news channel, in channel order.
 */
public class AdapterViewPager extends FragmentPagerAdapter {
	private List<Newsfragment> list;

	public AdapterViewPager(FragmentManager fm, List<Newsfragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return list != null ? list.size() : 0;
	}
}
