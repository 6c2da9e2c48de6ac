package com.fennelix.fans1.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class Utils {
    private Utils() {
    }

    /**
     * @return true on Android 4.1 (API 16, Jelly Bean) and later, where View.setBackground and the
     *         other API 16 methods exist.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
