package org.fenvira.android.serviceinterface.wrapper;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.fenvira.android.push.pa.PaPushClient;
import org.fenvira.android.push.wrapper.NodePushWrapper;
import org.fenvira.android.serviceinterface.pa.PaHttpClient;
import org.fenvira.android.serviceinterface.pa.PaMsgInputer;
import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.common.TNodeConfig;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.plugin.pa.http.config.HttpRequestMapConfig;

/**
 * A singleton thread that runs the core loop. init() calls start() without checking isStarted, so
 * call init() at most once and never after startThread(); a second Thread.start() throws
 * IllegalThreadStateException.
 */
public class FenviRaCoreWrapper extends Thread {

	// =========== Member variables ============
	private static FenviRaCoreWrapper _instance = null;
	public static FenviRaCoreControl fenviraCoreCtrl;
	public static final String logTag = "fenvira";

	private boolean isStarted;
	private String mLogTag;
	private boolean mIsRunning;
	private IAppContextWrapper mAppContextWrapper; // callback object to get information from the App layer.

	// ================ interface functions ==============

	public static FenviRaCoreWrapper instance() {
		if (_instance == null) {
			_instance = new FenviRaCoreWrapper();
		}
		return _instance;
	}

	public void init() {
		initBasic();
		fenviraCoreCtrl.init();

		// The thread starts only after the core is initialised, so run() never sees a half-set-up
		// core.
		start();
		isStarted = true;
	}

	@Override
	public void run() {
		if (!mIsRunning) {
			mIsRunning = true;
			Log.i(logTag, "The nodegapcore thread is begin to run.");
		}
		// This blocks for as long as the core loop runs, and the thread ends when it returns.
		fenviraCoreCtrl.run();
	}

	public void startThread() {
		if (!isStarted) {
			start();
			Log.i(logTag, "start nodegapcore thread success.");
			isStarted = true;
		}
	}

	// ========================= Internal functions ============================

	public FenviRaCoreWrapper() {
		// fenviraCoreCtrl is static, so every instance shares the same core control.
		fenviraCoreCtrl = FenviRaCoreControl.instance();
		isStarted = false;
		mLogTag = this.getClass().getSimpleName();
		mIsRunning = false;
	}

	public void setAppContextWrapper(IAppContextWrapper applicationContext) {
		this.mAppContextWrapper = applicationContext;
	}

	public IAppContextWrapper getAppContextWrapper() {
		return this.mAppContextWrapper;
	}
	
	/**
	 * The order matters. Meta info is registered first, the App's init() runs before its values
	 * are read, and the http map needs the App's context.
	 */
	protected void initBasic() {
		// Step 1: register the PA components' meta info.
		initPAMetaInfo();
		
		// Step 2: the App's own init, so that the following steps can use the information provided by App.
		if(mAppContextWrapper != null) {
			mAppContextWrapper.init();
		}
		
		// Step 3: init the android default configurations.
		initAndriodDefaultConfig();
		
		// Step 4: setup the HttpRequest service configurations 
		initHttpRequestMapConfig();
	}
	
	/**
	 * The socket chunk buffer becomes 1024 * 400 = 409600 bytes. If no App wrapper is set, the log
	 * dir keeps its earlier value.
	 */
	private void initAndriodDefaultConfig() {
		if(mAppContextWrapper != null) {
			// Step 1: For NodeConfig (to set up log dir...)
			TNodeConfig.instance().setNodeLogDir(mAppContextWrapper.getNodeLogDir()); 
		}
		
		// Step 2: Larger buffer size for socket buffer: 400K.
		FenviRaCoreControl.instance().envs.socketChunksBufferSize = 1024 * 400;
		
		// Step 3: make the java net API to use IPv4
		System.setProperty("java.net.preferIPv4Stack", "true"); 
		// These properties are set before the core thread starts, so sockets it opens see them.
		System.setProperty("java.net.preferIPv6Addresses", "false"); 
	}

	private void initHttpRequestMapConfig() {
		try {
			// If no App wrapper or Application is set, this throws NullPointerException. A missing
			// asset makes open() throw. In both cases the catch below only logs, and the map stays
			// unloaded.
			InputStream is = mAppContextWrapper.getAppContext().getApplicationContext().getResources().getAssets().open("httprequest-map.conf");
			if(is != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				HttpRequestMapConfig.instance().loadConfig(reader);
				Log.i(logTag, "loading httprequest-map.conf succeed.");
			}
			else {
				Log.e(logTag, "loading httprequest-map.conf failed");
			}
		} catch (Exception e) {
			Log.e(logTag, "loading httprequest-map.conf failed", e);
		}
	}

	/**
	 * Component ids must not collide. NodeMsgWrapper.push() sends to logAddr 21, the id registered
	 * here for PaHttpClient, so change both together.
	 */
	private void initPAMetaInfo() {
		TComponentMetaInfo compMetaInfo = null;

		// add PA's meta info.
		compMetaInfo = new TComponentMetaInfo();
		compMetaInfo.compId = 20;
		compMetaInfo.className = PaMsgInputer.class;
		compMetaInfo.compMode = TComponentMetaInfo.NODE_COMP_MODE_STATIC;
		compMetaInfo.compType = TComponentMetaInfo.NODE_COMP_TYPE_PA;
		fenviraCoreCtrl.nodeAppMgr.addComponentMetaInfo(compMetaInfo);
		Log.i(logTag, "init PaMsgInputter meta info succeed.");

		compMetaInfo = new TComponentMetaInfo();
		compMetaInfo.compId = 21;
		compMetaInfo.className = PaHttpClient.class;
		compMetaInfo.compMode = TComponentMetaInfo.NODE_COMP_MODE_STATIC;
		compMetaInfo.compType = TComponentMetaInfo.NODE_COMP_TYPE_PA;
		fenviraCoreCtrl.nodeAppMgr.addComponentMetaInfo(compMetaInfo);
		Log.i(logTag, "init PaHttpClient meta info succeed.");

		compMetaInfo = new TComponentMetaInfo();
		compMetaInfo.compId = 50;
		compMetaInfo.className = PaPushClient.class;
		compMetaInfo.compMode = TComponentMetaInfo.NODE_COMP_MODE_STATIC;
		compMetaInfo.compType = TComponentMetaInfo.NODE_COMP_TYPE_PA;
		fenviraCoreCtrl.nodeAppMgr.addComponentMetaInfo(compMetaInfo);
		Log.i(logTag, "init PaPushClient meta info succeed.");
	}

	private void initTranslatorsMetaInfo() {

		// TODO: new translators to be added here!
	}

	/**
	 * For test purpose only.
	 */
	public static void main(String[] args) {
		// This only builds the wrapper and does not call init(). The sleep of 1 * 60 * 60 * 1000 =
		// 3600000 ms keeps the process alive for one hour.
		FenviRaCoreWrapper.instance();

		NodePushWrapper pushWrapper = NodePushWrapper.instance();
		Handler handler = new Handler();
		pushWrapper.open(handler);

		try {
			Thread.sleep(1 * 60 * 60 * 1000);
		} catch (Exception e) {
		}
	}
}
