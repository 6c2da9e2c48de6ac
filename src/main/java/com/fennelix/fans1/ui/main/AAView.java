/*
 * Plain RelativeLayout subclass with no added behaviour; its two constructors only forward to the
 * parent ones.
 */
package com.fennelix.fans1.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AAView extends RelativeLayout {

	public AAView(Context context) {
		super(context);
	}
	
	public AAView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
