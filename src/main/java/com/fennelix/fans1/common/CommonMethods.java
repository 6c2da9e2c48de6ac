/*
 * Converts dip to pixels by screen density, rounded: 10 dip at 1.5 gives 15.
 */
package com.fennelix.fans1.common;

import android.content.Context;

public class CommonMethods {
	/** dip 转为像素 */
	public static int dipTopx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
