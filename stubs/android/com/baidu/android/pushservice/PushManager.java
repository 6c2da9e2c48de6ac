// Stand-in for the Baidu push SDK, which no package registry serves: only the members the app
// calls. It connects nowhere; the app's own push channel is the fenvira one (FenviRaPushService).
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	/** Would bind the device to Baidu push; here it only logs, and no bind result ever comes. */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "Baidu push stand-in: startWork(" + loginType + ") does nothing.");
	}
}
