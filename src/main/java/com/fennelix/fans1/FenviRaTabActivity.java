/*
 * Base TabActivity for the app's tab screens. On resume it forces portrait, restores the
 * auto-login userId and starts the push service; on pause it stops the push service once the app
 * leaves the foreground. It runs node requests through ServiceInterfaceWrapper: sendReq arms a 20
 * s timeout and files a callback under the response class name, and GETMSG replies find their
 * callback by that name. HTTP helpers use AQuery and cache GET replies as JSON files on the SD
 * card. It also offers toast, dialog, view-lookup and MD5 helpers.
 */
package com.fennelix.fans1;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fennelix.fans1.util.ToastMgr;
import com.fennelix.fans1.util.image.SdcardFileHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;

/**
 * 
 * @说明   此activity用于TabActivity的子类，为包含localactivitymanager的activity
 */
public class FenviRaTabActivity extends TabActivity {
	/**
	 * Codes for showTost, each mapped to one string resource.
	 */
	protected static final int T_SUCC = 0;
	protected static final int T_EPT = 1;
	protected static final int T_CE = 2;
	protected static final int T_GF = 3;
	protected static final int T_TO = 4;
	protected static final int T_FAIL = 5;
	protected static final int T_EU = 6;
	protected static final int T_SF = 7;

	/**
	 * Message kinds of the shared handler: GETMSG carries a reply object, TIMEOUT is the delayed
	 * check.
	 */
	protected static final int GETMSG = 0;
	protected static final int TIMEOUT = 1;

	/**
	 * One callback per response class name; a second sendReq with the same class replaces the
	 * first, and entries stay after they run.
	 */
	Map<String, nodeMsgExcute> nodeMsgExcuteMap = new HashMap<String, FenviRaTabActivity.nodeMsgExcute>();

	protected ProgressDialog progressDialog;
	/**
	 * Set to false by sendReq and true by any GETMSG, so TIMEOUT only toasts when no reply came.
	 */
	private boolean CONNTOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}
	
	protected void onResume() {
		super.onResume();
		if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){  
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
         }
		
		// With auto-login on and no userId in memory, it is reloaded from the stored config.
		if (AppContext.userConfig.getAutoLogin() && AppContext.userId.equals("")) {
			AppContext.userId = AppContext.instance().getUserConfig().getUserId();
		}
		
		FenviRaPushService.instance().startService();
	}
	
	protected void onPause() {
		super.onPause();
		Log.i("fenvira", "-- FenviRaTabActivity.onPause() is called.");
		// Stops push only when the whole app is in the background, so moving between its own
		// activities keeps the connection.
		if (!AppContext.isForeground(this)){
			Log.i("fenvira", "The app is background and we will close the node push connection.");
			FenviRaPushService.instance().stopService();
		}
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending TIMEOUT or reply so none runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		AppManager.getInstance().finishActivity(this);	
	}
	

	
	public void showToast(String string) {
        ToastMgr.showShort(getApplicationContext(), string);      
	}
	/**
	 * Codes outside T_SUCC to T_SF show nothing.
	 */
	protected void showTost(int t) {

		switch (t) {
		case T_SUCC:
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_succ);
			break;
		case T_EPT:
		{
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_noempty);
		}
			break;
		case T_CE:
		{
			ToastMgr.showShort(
					getApplicationContext(),
					R.string.alert_connectionexception);
		}
			break;
		case T_GF:
		{
			ToastMgr.showShort(
					getApplicationContext(),R.string.alert_noresult);
		}
			break;
		case T_TO:
		{
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_connectiontimeout);
		}
			break;
		case T_FAIL:{
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_fail);
		}
			break;
		case T_EU:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_error_unknown);
			break;
		case T_SF:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_send_failed);
			break;
		default:
			break;
		}
	}

	public void showCode(int msgCode) {
		ToastMgr.showShort(getApplicationContext(), "错误信息:" + msgCode);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETMSG: {
				CONNTOK = true;
				cancelProDialog();
				// The reply's runtime class name must equal resp.getName() from sendReq; e.g. a
				// FooResp reply runs the callback filed under FooResp.class. A reply with no entry
				// still clears the dialog and sets CONNTOK.
				String reaptype = msg.obj.getClass().getName();
				if (nodeMsgExcuteMap.containsKey(reaptype))
				nodeMsgExcuteMap.get(reaptype).excute(msg.obj);
				
				break;
			}
			// The delayed TIMEOUT is replaced by each new request, so it fires 20 s after the latest
			// one; CONNTOK is what hides the toast after a reply.
			case TIMEOUT: {
				cancelProDialog();
				if (!CONNTOK)
					ToastMgr.showShort(getApplicationContext(), "超时！！！！");
				break;
			}
			}
		}
	};

	/**
	 * Unlike sendReq, this keeps any earlier TIMEOUT and files no callback, so the given handler
	 * must handle GETMSG and TIMEOUT itself.
	 */
	public static void executeReq(Handler handler, Object req) {
		handler.sendEmptyMessageDelayed(TIMEOUT,20000); // 超时20秒
		ServiceInterfaceWrapper.instance().invokeService(req, handler);
	}
	
	/**
	 * Removing the old TIMEOUT first keeps one pending timeout. When this runs on the handler's
	 * thread, a reply posted as a handler message cannot be handled before the callback is stored
	 * a few lines down.
	 */
	public void sendReq(Object req, Class resp, Callback callback) {
		handler.removeMessages(TIMEOUT);
		handler.sendEmptyMessageDelayed(TIMEOUT, 20000); // 超时20秒
		ServiceInterfaceWrapper.instance().invokeService(req, handler);
		String reaptype = resp.getName();
		nodeMsgExcuteMap.put(reaptype, new nodeMsgExcute(resp, callback));
		CONNTOK = false;
	}
	
	public class nodeMsgExcute {
		public nodeMsgExcute(Class c, Callback callback) {
			this.c = c;
			this.callback = callback;
		}

		Class c;

		Callback callback;

		public void excute(Object obj) {

			callback.doing(obj);

		}

		/**
		 * Matches the exact class only, not subclasses.
		 */
		public boolean is(Object obj) {
			return obj.getClass().equals(c);
		}
	}

	public interface Callback {

		void doing(Object obj);

	}

	/**
	 * 显示可取消的progressDialog
	 */
	public void showProDialog(int stringResId) {
		String message = getResources().getString(stringResId);
		progressDialog = new ProgressDialog(this);
		// 设置progressDialog的风格样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置是否可以通过点击Back键取消

		progressDialog.setIndeterminate(false);

		progressDialog.setCancelable(true);

		progressDialog.setMessage(message);
		// 开启progressDialog
		progressDialog.show();
	}

	public void showProDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg);
		progressDialog.show();

	}

	public void cancelProDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * A null listener on the positive button simply closes the dialog.
	 */
	public void Dialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("最球迷提示")
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
	}
	
	public void Dialog(String msg,DialogInterface.OnClickListener l) {
		new AlertDialog.Builder(this)
				.setTitle("最球迷提示")
				.setMessage(msg)
				.setPositiveButton("确定", l)
				.show();
	}
	

	protected void openActivityForResult(Class<?> pClass, int requestCode,
			Bundle pBundle) {
		Intent intent = new Intent();
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		intent.setClass(getApplicationContext(), pClass);
		startActivityForResult(intent, requestCode);

	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent();
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		intent.setClass(getApplicationContext(), pClass);
		startActivity(intent);
	}

	
      @Override
      public void onBackPressed() {
      super.onBackPressed();
      }

 
      /**
       * Its public void (View) signature fits a layout onClick attribute.
       */
      public void onBackPressed(View v) {
      onBackPressed();
      }
      
	public void doGET(String url, String[] getparam, Object[] value,
			aCallback call) {
		if (null != getparam && null != value) {
			if (getparam.length == value.length) {
				url = url + "?";
				for (int i = 0; i < getparam.length; i++) {
					if (i != 0) {
						url = url + "&";
					}
					url = url + getparam[i] + "=" + Uri.encode(value[i].toString());
				}
			} else {
				toast("参数输入不正确");
			}
		}

		AQuery aq = new AQuery(this);
		aq.ajax(url, JSONObject.class, getcallback(url, call, value));
		cacheOut(url, value, call);

	}

	public void toast(String s) {
		ToastMgr.showShort(this, s);
		
	}

	/**
	 * Values go as form fields via toString; with missing or mismatched arrays the map stays null.
	 * Passing null values to getcallback means POST replies are never cached.
	 */
	public void doPOST(String url, String[] postparam, Object[] value,
			aCallback call) {
		Map<String, Object> param = null;
		if (null != postparam && null != value) {
			if (postparam.length == value.length) {
				param = new HashMap<String, Object>();
				for (int i = 0; i < postparam.length; i++) {
					param.put(postparam[i], value[i].toString());
				}
			} else
				toast("参数输入不正确");

		}
		AQuery aq = new AQuery(this);
		aq.ajax(url, param, JSONObject.class, getcallback(url, call, null));
	}
	
	/**
	 * The "%entity" key makes AQuery send the StringEntity as the raw UTF-8 request body in place
	 * of form fields.
	 */
	public void doPOST(String url, Object jj,
			aCallback call) {
		 StringEntity entity = null;
		 try {
			 entity = new StringEntity(jj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 Map<String, Object> param = new HashMap<String, Object>();
		 param.put("%entity", entity);
		 
		AQuery aq = new AQuery(this);
		aq.ajax(url, param, JSONObject.class, getcallback(url, call, null));
	}

	public interface aCallback {
		void succes(JSONObject json);

		void fail(JSONObject json);
	}

	String path = "/zuiqiumi/Jsoncache/";

	/**
	 * An empty file means no cache; any exception, such as a missing file or bad JSON, is ignored
	 * and only the network reply is delivered.
	 */
	public void cacheOut(String url, Object[] value, aCallback call) {
		try {
			SdcardFileHelper.makeDir(path);
			String s = SdcardFileHelper.readFileSdcard(path
					+ urlFileName(url, value));
			if (s.length() != 0) {
				JSONObject j = new JSONObject(s);
				call.succes(j);
			}
		} catch (Exception e) {
		}

	}

	public String urlFileName(String url, Object[] value) {
		String[] path = url.split("/");
		String filename = "jsoncache";
		if (path.length >= 2)
			filename = filename + path[path.length - 1]
					+ path[path.length - 2];
		else
			filename = filename + path[path.length - 1];
		if (value != null) {
			for (int i = 0; i < value.length; i++) {

				filename = filename + value[i];
			}

			return filename;
		} else
			return filename;
	}

	AjaxCallback<JSONObject> getcallback(final String url,
			final aCallback call, final Object[] value) {

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			// A non-null reply goes to succes and, for GET calls with values, is written to the
			// cache file; a null reply calls fail with null.
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					call.succes(json);
					if (value != null)
						SdcardFileHelper.writeFileSdcard(path
								+ urlFileName(url, value), json.toString());

				} else
					call.fail(json);

			}
		};
		// An 8 s HTTP timeout, separate from the 20 s node-request TIMEOUT.
		cb.url(url).timeout(8000);
		return cb;
	}
	
	/**
	 * These casts throw ClassCastException if the view found has another type.
	 */
	public View v(int n) {
		return findViewById(n);
	}

	public TextView t(int n) {
		return (TextView) v(n);
	}

	public EditText ed(int n) {
		return (EditText) v(n);
	}

	public Button btn(int n) {
		return (Button) findViewById(n);
	}

	/**
	 * getBytes uses the platform default charset, and the 16-byte digest becomes 32 lower-case hex
	 * digits.
	 */
	public static String encryptToMD5(String info) {
		byte[] digesta = null;
		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(info.getBytes());
			digesta = alga.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String rs = byte2hex(digesta).toLowerCase();

		return rs;
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a signed byte into 0 to 255, e.g. -1 gives "ff"; one-digit
			// results are padded, so 10 gives "0a".
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				hs += ("0" + stmp);
			else
				hs += stmp;
		}
		return hs.toUpperCase();
	}

}
