package com.fennelix.fans1;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
