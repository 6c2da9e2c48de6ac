package com.fennelix.fans1.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A container for a refreshable list (newFriendActivity keeps one as a field and uses it for
 * nothing yet); pull-to-refresh itself is widget.PullToRefreshListView's.
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context) {
		super(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
