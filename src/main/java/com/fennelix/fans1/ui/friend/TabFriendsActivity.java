/*
 * Shows one screen with three switchable lists: nearby same-city users (pull-to-refresh and
 * paged), recent chats, and friends. Three buttons set `tab` and choose which list is visible.
 * Pulling the nearby list asks AMap for one network location fix, and the listener stores the
 * coordinates in AppContext and sends a TUserLocUpdateReq. When mHandler gets a 200 reply it
 * reloads the nearby list, which getLvData fetches and refreshView binds. onResume restarts the
 * push service and refills lists according to `tab`, and onPause clears both adapters and stops
 * location updates.
 */
package com.fennelix.fans1.ui.friend;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;
import com.fennelix.fans1.bean.im.ChatListItem;
import com.fennelix.fans1.newfriend.NewFriendDB;
import com.fennelix.fans1.newfriend.newFriendActivity;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateReq;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateResp;
import com.fennelix.fans1.ui.im.ImChatActivity;
import com.fennelix.fans1.util.LogMgr;
import com.fennelix.fans1.widget.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近的用户、聊天和好友列表
 */
public class TabFriendsActivity extends MyListActivity {
	
	/**
	 * Friend list adapter, refilled when tab 3 is shown, on resume while tab 3 is active, and when
	 * AppContext.friendrefresh is set; emptied in onPause.
	 */
	private AdapterFriends Myfirend;
	/**
	 * Preferences file read and written only by isFirstLogin, holding the keys loginUser and
	 * lastLoginTime (a day as yyyyMMdd).
	 */
	private SharedPreferences lastLoginTime;
	/**
	 * Set by isFirstLogin to the current day in yyyyMMdd form.
	 */
	private String today;
	/**
	 * Receives replies from executeReq; the only case handled is what == 0, the location update
	 * reply sent by updateUserLocation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 刷新位置
				if (msg.obj instanceof TUserLocUpdateResp) {
					TUserLocUpdateResp resp = (TUserLocUpdateResp) msg.obj;
					// Only a 200 reply reloads the nearby list for the new position; other codes
					// and other object types leave the list as it is.
					if (resp.respCode == 200) {
						LogMgr.i("update location succ");
						getLvInfo(1);
					}
				}
				break;
			}
		}
	};

	Button btn1;
	Button btn2;
	Button btn3;
	ListView chatListView;
	ListView listView3;
	LinearLayout ee;
	
	private AdapterNearby mNearbyAdapter;
	private AdapterChatList adapter_chat;
	/**
	 * Reads the user JSON from the tag on the tv_nickname view and opens FansCardActivity with its
	 * userID and userPicUrl; a missing tag or key is swallowed, so the tap does nothing.
	 */
	private AdapterView.OnItemClickListener onNearbyItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				TextView tv = (TextView) view.findViewById(R.id.tv_nickname);
				JSONObject jsonObject = (JSONObject) tv.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", jsonObject.getString("userID"));
				intent.putExtra("url", jsonObject.getString("userPicUrl"));
				intent.setClass(TabFriendsActivity.this, FansCardActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Refreshing does not fetch data here: it requests a location fix, and the list reloads only
	 * after the location update succeeds. The GPS dialog is shown when GPS is off, but the
	 * network-based request goes ahead anyway.
	 */
	private PullToRefreshListView.OnRefreshListener onRefreshNearby = new PullToRefreshListView.OnRefreshListener() {
		public void onRefresh() {
			if (!isGpsEnable(getApplicationContext())) {
				showGPSdialog();
			}
			getLocation();
		};
	};
	/**
	 * Request code for the location settings screen; onActivityResult requests a new fix when that
	 * screen returns.
	 */
	static final int RESULT_FROM_GPS = 99;
	LinearLayout btn1ee;
	LinearLayout btn2ee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_friends);
		// Both adapters are created before any click handler or onResume can use them.
		Myfirend = new AdapterFriends(this);
		adapter_chat = new AdapterChatList(this);
		// The location manager must exist before onRefreshNearby or onActivityResult call
		// getLocation.
		initAmapLM();
		if (!isGpsEnable(getApplicationContext())) {
			showGPSdialog();
		}
		lastLoginTime = this.getSharedPreferences("lastLoginTime",Context.MODE_PRIVATE);
		
		btn1 = (Button) findViewById(R.id.button1tt);
		btn2 = (Button) findViewById(R.id.button2tt);
		btn3 = (Button) findViewById(R.id.button3tt);
		btn1ee=(LinearLayout) findViewById(R.id.button2ee);
		btn2ee=(LinearLayout) findViewById(R.id.button3ee);
		// btn1 shows the nearby list, btn2 the chat list and btn3 the friend list; each handler
		// sets `tab`, shows only its own list and highlights its own button.
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkIfNeedCard();
				tab = 1;
				mLv.setVisibility(View.VISIBLE);
				chatListView.setVisibility(View.GONE);
				listView3.setVisibility(View.GONE);
				ee.setVisibility(View.GONE);
				btn1.setTextColor(Color.parseColor("#FE6F74"));
				btn2.setTextColor(Color.parseColor("#999999"));
				btn3.setTextColor(Color.parseColor("#999999"));
			}
		});
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tab = 2;
				mLv.setVisibility(View.GONE);
				chatListView.setVisibility(View.VISIBLE);
				listView3.setVisibility(View.GONE);
				ee.setVisibility(View.GONE);
				btn1.setTextColor(Color.parseColor("#999999"));
				btn2.setTextColor(Color.parseColor("#FE6F74"));
				btn3.setTextColor(Color.parseColor("#999999"));
				Log.i("DT", "userId" + adapter_chat.getUserId());

				// Rebinds the chat adapter, doing a full fill on the first login of the day or
				// after the chat list changed.
				initChatList();
			}
		});
		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tab = 3;
				mLv.setVisibility(View.GONE);
				chatListView.setVisibility(View.GONE);
				listView3.setVisibility(View.VISIBLE);
				ee.setVisibility(View.VISIBLE);
				btn1.setTextColor(Color.parseColor("#999999"));
				btn2.setTextColor(Color.parseColor("#999999"));
				btn3.setTextColor(Color.parseColor("#FE6F74"));
				Myfirend.fillmyfirend();
				// The ppppp view marks pending new-friend entries stored in NewFriendDB; INVISIBLE
				// keeps its layout space.
				if (new NewFriendDB(TabFriendsActivity.this).haveNew()) {
					findViewById(R.id.ppppp).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ppppp).setVisibility(View.INVISIBLE);
				}

			}
		});
	// button2ee opens newFriendActivity, while button3ee below opens newFreindActivity.
	btn1ee.setOnClickListener(new OnClickListener() {
						
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TabFriendsActivity.this,
							newFriendActivity.class);
					startActivity(intent);
				}

			});
	btn2ee.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent  intent=new Intent();
			intent.setClass(TabFriendsActivity.this, newFreindActivity.class);
			startActivity(intent);
		}
	});

		// The handlers above only touch mLv and the lists when clicked, so looking the views up
		// after wiring the buttons is enough.
		mLv = (PullToRefreshListView) findViewById(R.id.lv_nearby);
		chatListView = (ListView)findViewById(R.id.list_view2);
		listView3 = (ListView) findViewById(R.id.list_view3);
		ee = (LinearLayout) findViewById(R.id.eeeeeee);
		chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the unread mark for this chat before opening it; the whole ChatListItem
				// is passed as a Serializable under "chatItem".
				AppContext.instance().removeUnreadChatId(((ChatListItem) adapter_chat.getItem(position)).get_chatId());
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("chatItem", (Serializable) adapter_chat.getItem(position));
				intent.putExtras(b);
				intent.setClass(TabFriendsActivity.this, ImChatActivity.class);
				startActivity(intent);
			}
		});

		Myfirend.fillmyfirend();
		listView3.setAdapter(Myfirend);

		getListView(R.id.lv_nearby);
		// Type 0 is the initial load; refreshView treats every type except 2 as a replacement of
		// the list.
		getLvInfo(0); // 刷新
		mLv.setOnItemClickListener(onNearbyItemClick);
		mLv.setOnRefreshListener(onRefreshNearby);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);

		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id", Myfirend.getId(position));
				intent.putExtra("url", Myfirend.geturl(position));
				intent.setClass(TabFriendsActivity.this, FansCardActivity.class);
				startActivity(intent);
			}
		});

		checkIfNeedCard();

	}

	@Override
	protected void getLvData(final int type) {

		// Pages through same-city fans using the cursor mBegainAt, which refreshView advances
		// after each reply.
		String api = "http://api.fans1.cn:8001/im/fans/samecity";
		String[] key = { "userId", "cityCode", "beginAt" };
		Object[] value = { AppContext.userId, AppContext.getCity(), mBegainAt };
		doGET(api, key, value, new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {
				refreshView(type, obj);
			}

			@Override
			public void fail(JSONObject obj) {
				onRefreshComplete(type, false);
			}
		}, false);

	}

	protected void refreshView(int type, JSONObject obj) {

		try {
			int nextBeginAt = obj.getInt("nextBeginAt");
			// nextBeginAt 0 is stored as -1. For example, a reply with 40 makes the next request
			// send beginAt=40, and a reply with 0 sends -1.
			mBegainAt = nextBeginAt == 0 ? -1 : nextBeginAt;
			JSONArray jsonArray = obj.getJSONArray("fansList");
			// Type 2 appends a page to the existing adapter. Other types create and bind the
			// adapter on the first success and replace its contents afterwards.
			if (type == 2) {
				mNearbyAdapter.addMore(jsonArray);

			} else if (mNearbyAdapter == null) {
				mNearbyAdapter = new AdapterNearby(getApplicationContext(), jsonArray);
				mLv.setAdapter(mNearbyAdapter);
			} else {
				mNearbyAdapter.refresh(jsonArray);
			}
			onRefreshComplete(type, true);

		} catch (Exception e) {
			// A missing key or bad JSON reports a failed refresh, so the pull indicator still
			// finishes.
			onRefreshComplete(type, false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both adapters are emptied here and refilled in onResume.
		Myfirend.clear();
		adapter_chat.clear();
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locationListener);
		}

		
		Log.i("fenvira", "-- TabFriendsActivity.onPause() is called.");
		// The push connection is closed only when the whole app is no longer in the foreground, so
		// moving to another screen of this app keeps it open.
		if(!AppContext.isForeground(this)){
			Log.i("fenvira", "The app is background and we will close the node push connection.");
			FenviRaPushService.instance().stopService();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the settings screen requests a fix whatever the resultCode is.
		if (requestCode == RESULT_FROM_GPS) {
			getLocation();
		}
	}

	private void showGPSdialog() {
		Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("请打开GPS提升定位精度").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Falls back to the general settings screen when no activity handles the location
				// settings action; if that also fails, nothing happens.
				try {
					startActivityForResult(intent, RESULT_FROM_GPS);
				} catch (Exception ex) {
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						startActivity(intent);
					} catch (Exception e) {
					}
				}
				dialog.dismiss();
			}
		});
		builder.show();

	}

	private void checkIfNeedCard() {

		// The edit button is shown and wired to setFansCardActivity only while the user config
		// says a fans card is needed.
		if (AppContext.userConfig.getIsNeedFansCard()) {
			findViewById(R.id.edit).setVisibility(View.VISIBLE);
			findViewById(R.id.edit).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TabFriendsActivity.this, setFansCardActivity.class);
					startActivity(intent);
				}

			});
		} else {
			findViewById(R.id.edit).setVisibility(View.GONE);
		}

	}

	
	/**
	 * Organisation list filled by fillorg and read by setOrgIm.
	 */
	JSONArray list = null;

	/**
	 * Loads the user's organisations and shows the first one's picture in imageView1.
	 */
	void fillorg() {
		String api = "http://api.fans1.cn:8001/org/foruser";
		String[] key = { "userId" };
		Object[] value = { AppContext.userId };
		doGET(api, key, value, new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					list = obj.getJSONArray("orgList");
					setOrgIm(0, R.id.imageView1);

				} catch (Exception e) {
				}
			}

			@Override
			public void fail(JSONObject obj) {
			}
		});
	}

	void setOrgIm(int index, int imageRid) {
		try {
			// If the list is null, the index is missing or there is no orgPicUrl, the image is
			// hidden instead.
			AppContext.bmpManager.loadBitmap(list.getJSONObject(index).getString("orgPicUrl"), (ImageView) findViewById(imageRid));
		} catch (Exception e) {
			((ImageView) findViewById(imageRid)).setVisibility(View.INVISIBLE);
		}
	}
/**
 * Visible tab: 1 nearby, 2 chat, 3 friends; onResume refills according to it.
 */
int tab=1;
	@Override
	protected void onResume() {
		// Restarted on each resume, matching the stop in onPause when the app goes to the
		// background.
		FenviRaPushService.instance().startService();
		this.onRefreshComplete(1, true);
		this.checkIfNeedCard();
		initChatList();
		// The flag is consumed: it is cleared after the reload so the next resume skips it until
		// it is set again.
		if (AppContext.friendrefresh) {
			Myfirend.fillmyfirend();
			fillorg();
			AppContext.friendrefresh = false;
		}
		if(AppContext.chatlistrefresh){
			AppContext.chatlistrefresh=false;
		}
		// Starts Baidu push work while AppContext.bindBP is false.
		if (!AppContext.bindBP) {
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");

		}
		switch (tab) {
		case 2:
			adapter_chat.fill(false,false);
			break;
		case 3:
			Myfirend.fillmyfirend();
			if (new NewFriendDB(this).haveNew()) {
				findViewById(R.id.ppppp).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ppppp).setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}

		super.onResume();
	}

	/**
	 * Armed by a first back press for 400 ms.
	 */
	Boolean getout=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 400 ms moves the task to the back and opens the home
            // screen instead of finishing this activity.
            if(getout){
            	this.moveTaskToBack(true);
            	Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
			getout=true;
			Handler h=new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getout=false;
				}
			}, 400);
            }
		}


		return false;

	}

	public void initChatList() {

		// Without a user id the chat list is neither filled nor bound.
		if (AppContext.userConfig.getUserId() == null || AppContext.userConfig.getUserId().equals("")) {
			return;
		}

		Boolean isFirstLogin = isFirstLogin();
		
		// a chat left (GroupProfActivity's quit) needs the full list
		adapter_chat.fill(isFirstLogin,com.fennelix.fans1.common.Constant.isChatListChanged);
		// Reset after use, so the next fill is incremental unless the flag is set again.
		com.fennelix.fans1.common.Constant.isChatListChanged = false;
		chatListView.setAdapter(adapter_chat);
	}

	/**
	 * 判断是否是第一次登陆，记录登录日期，精确到天
	 * 
	 * @return
	 */
	public boolean isFirstLogin() {

		// Returns true and stores the new value when the stored user differs from
		// AppContext.userId, or when the same user's stored day differs from today. Returns false
		// when both match. A user change rewrites both keys.
		Boolean isFirstLogin = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());

		today = formatter.format(curDate.getTime());

		String loginUser = lastLoginTime.getString("loginUser", "");
		String lastLoginDay = lastLoginTime.getString("lastLoginTime", "");

		Editor Editor = lastLoginTime.edit();

		if (!loginUser.equals(AppContext.userId)) {// 不是同一个用户登录
			isFirstLogin = true;
			Editor.putString("lastLoginTime", today);
			Editor.putString("loginUser", AppContext.userId);
			Editor.commit();
		} else if (!lastLoginDay.equals(today)) {// 同一个用户隔天登录
			isFirstLogin = true;
			Editor.putString("lastLoginTime", today);
			Editor.commit();
		} else {
			isFirstLogin = false;
		}

		return isFirstLogin;
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locationListener);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	// 高德定位
	LocationManagerProxy mAMapLocManager;

	private void initAmapLM() {
		mAMapLocManager = LocationManagerProxy.getInstance(this);
	}

	private void getLocation() {
		// Asks the network provider for updates (at least 5000 ms and 10 m apart); the listener
		// removes itself at the first fix, so each call yields one location.
		mAMapLocManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10, locationListener);

	}

	private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// aMapLocation 所在的经纬度参数 ： 纬度 ： aMapLocation.getLatitude()
			// 经度 ： aMapLocation.getLongitude()
			mAMapLocManager.removeUpdates(locationListener);

			AppContext.Latitude = aMapLocation.getLatitude();
			AppContext.Longitude = aMapLocation.getLongitude();
			// With an empty user id the coordinates are still stored in AppContext, but no update
			// is sent to the server.
			if (!AppContext.userId.equals(""))
				updateUserLocation(aMapLocation);

		}
	};
	
	private void updateUserLocation(AMapLocation aMapLocation) {
		TUserLocUpdateReq req = new TUserLocUpdateReq();
		req.userID = AppContext.userId;
		// Coordinates are narrowed from double to float for the request.
		req.latitude = (float) aMapLocation.getLatitude();
		req.longitude = (float) aMapLocation.getLongitude();

		// The reply comes back through mHandler, which reloads the nearby list on a 200 response.
		executeReq(mHandler, req);
	}


}
