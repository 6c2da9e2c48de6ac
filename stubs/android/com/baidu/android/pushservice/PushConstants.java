// Stand-in for the Baidu push SDK, which no package registry serves: only the members the app
// calls.
package com.baidu.android.pushservice;

public class PushConstants {
	/** startWork's login type: the third argument is the app's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
