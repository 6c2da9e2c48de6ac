package org.fenvira.android.serviceinterface.wrapper;

import android.app.Application;

/**
 * Supplied by the App. FenviRaCoreWrapper calls init() before it reads getNodeLogDir(), and it
 * needs the Application set before it can load the http map config.
 */
public abstract class IAppContextWrapper {
	private Application mAppContext;

	public void setAppContext(Application application) {
		mAppContext = application;
	}

	public Application getAppContext() {
		return mAppContext;
	}

	/**
	 * This method defines how to get the user id of this node. It must be
	 * implemented by the App developers on user level.
	 */
	public abstract String getUserId();

	/**
	 * Initialization work when needed.
	 */
	public abstract void init();

	public abstract String getNodeServerAddr();

	public abstract int getNodeServerPort();

	public abstract String getNodePushServerAddr();

	public abstract int getNodePushServerPort();
	
	public abstract String getNodeLogDir();
	
}
