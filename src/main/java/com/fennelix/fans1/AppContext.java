/*
 * Loads the saved user from the user_config preferences into static fields that every screen reads
 * and writes directly, and resets the other per-process flags. It then hands the fenvira core a
 * wrapper that reports the user, the servers and the log dir. The core thread is started only if
 * it has not run yet. The message databases are opened lazily and reopened once closed. They and
 * the in-memory unread counters share the instance lock. Helpers answer whether the app is in the
 * foreground or online, its package info, and a per-install id.
 */
package com.fennelix.fans1;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fennelix.fans1.db.im.ChatListDB;
import com.fennelix.fans1.db.im.NotificationMessageDB;
import com.fennelix.fans1.db.im.unitMessageDB;
import com.fennelix.fans1.translator.component.AccountTranslator;
import com.fennelix.fans1.translator.component.ActivityTranslator;
import com.fennelix.fans1.translator.component.ImDaoTranslator;
import com.fennelix.fans1.translator.component.ImTranslator;
import com.fennelix.fans1.translator.component.OrgTranslator;
import com.fennelix.fans1.translator.component.SystemTranslator;
import com.fennelix.fans1.translator.component.TopicTranslator;
import com.fennelix.fans1.util.BitmapManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.fenvira.android.serviceinterface.wrapper.FenviRaCoreWrapper;
import org.fenvira.android.serviceinterface.wrapper.IAppContextWrapper;
import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.json.JSONObject;

/**
 * The Application: the logged-in user and his config, shared state of the screens, the message
 * databases and unread counters, and the start of the fenvira core (the node server and push
 * server it talks to come from res/values/settings.xml).
 */
public class AppContext extends Application {
	private static final String TAG = "fenvira";
	/** SharedPreferences file of userConfig; cleared on logout. */
	public static final String USER_CONFIG = "user_config";
	/** SharedPreferences file of what outlives a logout (the install's app id). */
	private static final String APP_CONFIG = "app_config";
	private static final String APP_ID = "app_id";

	/**
	 * Set in onCreate, so instance() returns null until the Application has been created.
	 */
	private static AppContext _instance;

	// 当前用户: "" 未登录, "-1" 已注销
	public static String userId = "";
	public static String userName = "";
	/**
	 * Created in onCreate; the static getters such as getCity and getUserPic dereference it, so
	 * calling them earlier throws NullPointerException.
	 */
	public static AppConfig userConfig;
	public static JSONObject myprof; // 我的资料 (account/profile)
	public static String channelId = ""; // 推送 channel id
	public static boolean bindBP = false; // 是否已绑定推送
	public static boolean RELOGIN = false; // 刚注册或重新登录
	// 经纬度, -1 未知
	public static double Latitude = -1;
	public static double Longitude = -1;
	// 各界面需刷新
	public static boolean friendrefresh = true;
	public static boolean chatlistrefresh = true;
	public static boolean newTopicsToRefresh = false;
	public static String chatToPic; // 从球迷卡进入聊天时对方的头像
	public static BitmapManager bmpManager;
	public static BitmapManager mBM;

	private NotificationManager mNotificationManager;
	private unitMessageDB mUnitMessageDB;
	private NotificationMessageDB mNotificationMsgListDB;
	private ChatListDB mChatListDB;
	/** chatId -> 未读消息数 */
	private final Map<String, Integer> mUnreadChats = new HashMap<String, Integer>();
	private int mNoticeUnread = 0;
	private boolean mAddFriendReddot = false;

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
		// userId, userName and channelId come back from the preferences, so a logged-in user stays
		// logged in across process restarts.
		userConfig = new AppConfig(this, USER_CONFIG);
		userId = userConfig.getUserId();
		userName = userConfig.getUserNickName();
		channelId = userConfig.getUserChannelid();
		// Static fields outlive an Application instance within one process, so every one is reset
		// here rather than relying on its initializer.
		myprof = null;
		bindBP = false;
		RELOGIN = false;
		Latitude = -1;
		Longitude = -1;
		friendrefresh = true;
		chatlistrefresh = true;
		newTopicsToRefresh = false;
		chatToPic = null;
		bmpManager = new BitmapManager();
		mBM = new BitmapManager();

		AppContextWrapper wrapper = new AppContextWrapper();
		wrapper.setAppContext(this);
		// The wrapper is replaced on every onCreate, even when the core is already running, so the
		// core's queries reach the current AppContext.
		FenviRaCoreWrapper.instance().setAppContextWrapper(wrapper);
		// init() starts the core thread, and a thread starts only once: a new Application (as in
		// tests) only resets the wrapper.
		if (FenviRaCoreWrapper.instance().getState() == Thread.State.NEW) {
			FenviRaCoreWrapper.instance().init();
		}
	}

	public static AppContext instance() {
		return _instance;
	}

	public AppConfig getUserConfig() {
		return userConfig;
	}

	/** 当前城市代码 */
	public static String getCity() {
		return userConfig.getcity();
	}

	/** 我的头像 url, "" 未知 */
	public static String getUserPic() {
		return userConfig.getUserPic();
	}

	/** 各列表下次显示时重新获取 */
	public static void setrefresh() {
		friendrefresh = true;
		chatlistrefresh = true;
	}

	public static void setmyprof(JSONObject prof) {
		myprof = prof;
	}

	/** 资料保存后: 昵称、头像和所在城市存入 userConfig */
	public static void setinfoState() {
		// Without a profile from the server, the saved config is left unchanged.
		if (myprof == null)
			return;
		// optString gives "" for a missing key, so an absent or empty field keeps the saved value;
		// e.g. a profile with only cityCode updates the city alone.
		String nickName = myprof.optString("nickName");
		if (nickName.length() > 0)
			userConfig.setUserNickName(nickName);
		String pic = myprof.optString("userPicUrl");
		if (pic.length() > 0)
			userConfig.setUserPic(pic);
		String city = myprof.optString("cityCode");
		if (city.length() > 0)
			userConfig.setcity(city);
	}

	/**
	 * Whether the app is still in the foreground, asked from onPause: false once this process is
	 * no longer the foreground one, or when the last screen of the app is finishing.
	 */
	public static boolean isForeground(Context context) {
		// A finishing last screen counts as background even though its process may still report
		// foreground importance while it closes.
		if (context instanceof Activity && ((Activity) context).isFinishing()
				&& AppManager.getInstance().isLastActivity((Activity) context)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		// With no process list available, the app is treated as not in the foreground.
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The first process matching by pid or by a name equal to the package decides the
			// answer; only foreground importance counts.
			if (process.pid == android.os.Process.myPid() || context.getPackageName().equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** 本应用的版本信息; 取不到时为空的 PackageInfo */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getPackageInfo: " + e.getMessage());
		}
		// Never returns null: on NameNotFoundException the caller gets a blank PackageInfo whose
		// fields hold Java defaults (versionName null, versionCode 0).
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/** 本次安装的唯一标识, 第一次使用时生成 */
	public String getAppId() {
		SharedPreferences sp = getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
		String appId = sp.getString(APP_ID, "");
		if (appId.length() == 0) {
			appId = UUID.randomUUID().toString();
			// commit() writes synchronously, so the id is on disk before it is returned and later
			// calls read the same one.
			sp.edit().putString(APP_ID, appId).commit();
		}
		return appId;
	}

	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		return mNotificationManager;
	}

	public synchronized unitMessageDB getUnitMessageDB() {
		// A closed database is replaced by a new one. Callers may close it, and the next call
		// still gets an open instance. The lock keeps two threads from creating two instances.
		if (mUnitMessageDB == null || mUnitMessageDB.isClosed())
			mUnitMessageDB = new unitMessageDB(this);
		return mUnitMessageDB;
	}

	public synchronized NotificationMessageDB getNotificationMsgListDB() {
		if (mNotificationMsgListDB == null || mNotificationMsgListDB.isClosed())
			mNotificationMsgListDB = new NotificationMessageDB(this);
		return mNotificationMsgListDB;
	}

	public synchronized ChatListDB getChatListDB() {
		if (mChatListDB == null || mChatListDB.isClosed())
			mChatListDB = new ChatListDB(this);
		return mChatListDB;
	}

	/** 收到一条聊天消息: 该会话未读数加一 */
	public synchronized void addUnreadChatId(String chatId) {
		Integer n = mUnreadChats.get(chatId);
		// The first message of a chat stores 1; a third one stores 3.
		mUnreadChats.put(chatId, n == null ? 1 : n + 1);
	}

	/** 会话已读 */
	public synchronized void removeUnreadChatId(String chatId) {
		// Drops the entry, so the count for this chat reads 0 again.
		mUnreadChats.remove(chatId);
	}

	public synchronized int getChatIdUnread(String chatId) {
		Integer n = mUnreadChats.get(chatId);
		return n == null ? 0 : n;
	}

	/** 新的好友请求 (the request itself is kept in NewFriendDB) */
	public synchronized void setAddFriendReddot() {
		mAddFriendReddot = true;
	}

	/** 新的通知 */
	public synchronized void increNoticeUnread() {
		mNoticeUnread++;
	}

	/**
	 * What the fenvira core asks of the app: the user, the servers (res/values/settings.xml) and
	 * the log dir; init() registers the app's translator components, before the core loads
	 * httprequest-map.conf, which names them by compId.
	 */
	static class AppContextWrapper extends IAppContextWrapper {

		@Override
		public String getUserId() {
			// A null userId is reported to the core as "".
			return AppContext.userId == null ? "" : AppContext.userId;
		}

		@Override
		public void init() {
			// Each translator gets its own compId, 31 to 37, which must match the ids in
			// httprequest-map.conf.
			addTranslator(31, ImTranslator.class);
			addTranslator(32, ImDaoTranslator.class);
			addTranslator(33, ActivityTranslator.class);
			addTranslator(34, AccountTranslator.class);
			addTranslator(35, OrgTranslator.class);
			addTranslator(36, TopicTranslator.class);
			addTranslator(37, SystemTranslator.class);
		}

		private void addTranslator(int compId, Class className) {
			TComponentMetaInfo compMetaInfo = new TComponentMetaInfo();
			// Every translator is registered as a static explugin component.
			compMetaInfo.setMetaInfo(compId, TComponentMetaInfo.NODE_COMP_MODE_STATIC,
					TComponentMetaInfo.NODE_COMP_TYPE_EXPLUGIN, className);
			FenviRaCoreControl.instance().nodeAppMgr.addComponentMetaInfo(compMetaInfo);
		}

		@Override
		public String getNodeServerAddr() {
			// Host and port are read from the resources on each call.
			return getAppContext().getString(R.string.node_server_host);
		}

		@Override
		public int getNodeServerPort() {
			return getAppContext().getResources().getInteger(R.integer.node_server_port);
		}

		@Override
		public String getNodePushServerAddr() {
			return getAppContext().getString(R.string.push_server_host);
		}

		@Override
		public int getNodePushServerPort() {
			return getAppContext().getResources().getInteger(R.integer.push_server_port);
		}

		@Override
		public String getNodeLogDir() {
			// The returned path ends with a slash.
			return getAppContext().getFilesDir().getAbsolutePath() + "/log/";
		}
	}
}
