package org.fenvira.android.serviceinterface.wrapper;

import android.os.Handler;
import android.util.Log;

public class ServiceInterfaceWrapper {
	private static ServiceInterfaceWrapper _instance = null;
	private String mLogTag;

	public ServiceInterfaceWrapper() {
		mLogTag = "fenvira";
	}

	// As a lib call by upper layer application
	// TODO: Need to worry about the thread safe later.

	public boolean invokeService(Object request, Handler handler) {
		// Only the first call starts the core thread, since startThread() checks isStarted. The
		// request is queued even without a handler.
		FenviRaCoreWrapper.instance().startThread();

		Log.d(mLogTag, "---- Entering invokeService now...");
		return NodeMsgWrapper.instance().push(request, handler);
	}

	public static ServiceInterfaceWrapper instance() {
		if (_instance == null) {
			_instance = new ServiceInterfaceWrapper();
		}
		return _instance;
	}

}
