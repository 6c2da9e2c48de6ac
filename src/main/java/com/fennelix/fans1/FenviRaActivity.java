/*
 * Base activity that the app's screens build on, tying lifecycle steps to shared state and
 * offering helpers for requests, pictures and dialogs. It caches the screen size, locks portrait,
 * restores the user id, reports page starts and ends to the analytics agent, and starts the push
 * service on resume and stops it on pause only when the app leaves the foreground. Requests go one
 * of two ways. sendReq hands an object to the service wrapper, and the shared Handler routes the
 * reply, by its class name, to a registered Callback, under a 20-second timeout. doGET and doPOST
 * use AQuery, parse the reply as JSON and may cache GET replies on the SD card. Picture flows run
 * from a bottom list dialog to camera or gallery, then startPhotoZoom and save2File, then
 * uploadImageFile. A lazily added RefreshView overlay is shown during work and hidden by each
 * reply path.
 */
package com.fennelix.fans1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fennelix.fans1.mywidget.RefreshView;
import com.fennelix.fans1.ui.ImageClickListener;
import com.fennelix.fans1.ui.main.ImageFullScreenActivity;
import com.fennelix.fans1.util.FileUtils;
import com.fennelix.fans1.util.ImageUtils;
import com.fennelix.fans1.util.LogMgr;
import com.fennelix.fans1.util.TimeUtil;
import com.fennelix.fans1.util.ToastMgr;
import com.fennelix.fans1.util.image.SdcardFileHelper;
import com.fennelix.fans1.widget.MyListDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;

public class FenviRaActivity extends Activity {
	public static String TAG = "debuglog";

	/**
	 * Screen size shared by every instance; 0 means not yet measured, and initData fills both
	 * values once per process on the first onCreate.
	 */
	public static int mScreenW = 0;
	public static int mScreenH = 0;

	private final String SERVER = "http://api.app.example:8001";
	public final String URL_CHAT_HISTORY = SERVER + "/im/chat/list";
	public final String URL_TOPIC_GROUP_LIST = SERVER + "/bar/topic/list";
	public final String URL_TOPIC_RICH_PUBLISH = SERVER + "/topic/rich/publish";
	public final String URL_TOPIC_PUBLISH = SERVER + "/topic/publish";

	public TextView findTv(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	/**
	 * Searches only inside the R.id.tt title bar, so the layout must contain that view or this
	 * throws.
	 */
	public TextView findTv(int id) {
		return (TextView) findViewById(R.id.tt).findViewById(id);
	}

	/**
	 * A String argument picks this overload over Activity.setTitle(CharSequence), so the text goes
	 * into the tv_tt view of the title bar rather than the window title.
	 */
	public void setTitle(String title) {
		View tt = this.findViewById(R.id.tt);
		findTv(tt, R.id.tv_tt).setText(title);
	}

	/**
	 * Checks only the GPS provider; network location being on does not make this true.
	 */
	public boolean isGpsEnable(Context mContext) {
		LocationManager alm = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager here; onDestroy calls finishActivity to match.
		AppManager.getInstance().addActivity(this);
		initData();
	}

	private void initData() {
		// The static guard skips re-measuring later; orientation is forced to portrait in
		// onResume, so the cached size stays valid.
		if (mScreenH == 0) {
			Point point = FenviRaActivity.getScreenSize(this);
			mScreenW = point.x;
			mScreenH = point.y;
		}

	}

	@SuppressWarnings("deprecation")
	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// API 11 and later fill the Point via getSize; older releases fall back to the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= 11) {
			display.getSize(size);
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// With auto-login on and no id in memory, the id is reloaded from the saved config before
		// the push service starts below.
		if (AppContext.userConfig.getAutoLogin()) {
			if (AppContext.userId.equals(""))
				AppContext.userId = AppContext.instance().getUserConfig()
						.getUserId();
		}
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
		FenviRaPushService.instance().startService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
		Log.i("fenvira",
				"-- FenviRaActivity.onPause() is called.");
		// Stops the push connection only when the whole app is no longer in the foreground, so
		// moving between the app's own activities keeps it open.
		if (AppContext.isForeground(this) == false) {
			Log.e("fenvira",
					"The app is background and we will close the node push connection.");
			FenviRaPushService.instance().stopService();
		}
	};

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending TIMEOUT or reply messages so they are not handled after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		AppManager.getInstance().finishActivity(this);
	}

	public void showToast(String string) {

		ToastMgr.showShort(this.getApplicationContext(), string);

	}

	/**
	 * GETMSG carries a reply object. Its class name selects the callback that sendReq stored, so
	 * only one callback per reply type is kept. It also sets CONNTOK so that the TIMEOUT queued 20
	 * s after the request, which is not removed here, shows no toast. TIMEOUT toasts only while
	 * CONNTOK is still false.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case GETMSG:
				CONNTOK = true;
				FenviRaActivity.this.hideRefreshingView();
				Log.d("jjj", "get:" + m.obj.getClass().getName());
				String reaptype = m.obj.getClass().getName();
				if (nodeMsgExcuteMap.containsKey(reaptype))
					nodeMsgExcuteMap.get(reaptype).excute(m.obj);
				break;
			case TIMEOUT:
				FenviRaActivity.this.hideRefreshingView();
				if (!CONNTOK)
					ToastMgr.showShort(getApplicationContext(), "超时！！！！");
				break;
			}
		};
	};

	/**
	 * Codes chosen by callers of showTost; each maps to one string resource, and any other value
	 * shows nothing.
	 */
	protected static final int T_SUCC = 0;
	protected static final int T_EPT = 1;
	protected static final int T_CE = 2;
	protected static final int T_GF = 3;
	protected static final int T_TO = 4;
	protected static final int T_FAIL = 5;
	protected static final int T_EU = 6;// 未知错误
	protected static final int T_SF = 7;// send failed
	/**
	 * what-values for the shared handler; ULPHOTO is posted instead to the handler the caller
	 * gives uploadImageFile.
	 */
	protected static final int GETMSG = 0;
	protected static final int TIMEOUT = 1;

	protected static final int ULPHOTO = 10;

	protected static final String TOPIC_ID = "topicId";

	protected static final String USER_ID = "userId";

	protected static final String BEGAIN_AT = "beginAt";

	protected static final String NEXT_AT = "nextAt";

	public static final int PIC_SELECT = 0;

	public static final int PIC_CHANGE = 1;

	/**
	 * Request codes given to startActivityForResult by the picture dialog; the results come back
	 * to onActivityResult with these codes.
	 */
	protected static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	protected static final int PHOTO_REQUEST_GALLERY = 2;
	protected static final int PHOTO_REQUEST_CUT = 3;

	public int mBegainAt = 0;

	protected static final int REFRESH_TYPE_GETNEW = 0;
	protected static final int REFRESH_TYPE_REFRESH = 1;
	protected static final int REFRESH_TYPE_LOADMORE = 2;

	protected void showTost(int t) {
		switch (t) {
		case T_SUCC:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_succ);
			break;

		case T_EPT:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_noempty);
			break;
		case T_CE:
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_connectionexception);
			break;
		case T_GF:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_noresult);
			break;
		case T_TO:
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_connectiontimeout);
			break;
		case T_FAIL:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_fail);
			break;
		case T_EU:
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_error_unknown);
			break;
		case T_SF:
			ToastMgr.showShort(getApplicationContext(),
					R.string.alert_send_failed);
			break;

		}
	}

	/**
	 * True when no sendReq reply is awaited; sendReq sets it false and any GETMSG sets it back to
	 * true.
	 */
	private boolean CONNTOK = true;
	Map<String, nodeMsgExcute> nodeMsgExcuteMap = new HashMap<String, nodeMsgExcute>();

	public void toast(String s) {
		ToastMgr.showShort(this, s);
	}

	public void showCode(int code) {

		ToastMgr.showShort(getApplicationContext(), (new StringBuilder("错误信息:"))
				.append(code).toString());

	}

	/**
	 * Unlike sendReq, this registers no callback and does not clear an earlier TIMEOUT on the
	 * given handler, so repeated calls queue one timeout each.
	 */
	public static void executeReq(Handler handler, Object req) {
		handler.sendEmptyMessageDelayed(TIMEOUT, 20000);
		ServiceInterfaceWrapper.instance().invokeService(req, handler);
	}

	/**
	 * Clearing the old TIMEOUT first restarts the 20000 ms window for the latest request. The
	 * reply comes through the handler's queue, so when this runs on the main thread the map entry
	 * below is stored before the reply is handled. A later request with the same reply class
	 * replaces the stored callback. A null request only hides the refresh overlay.
	 */
	public void sendReq(Object req, Class resp, Callback callback) {
		if (req != null) {
			handler.removeMessages(TIMEOUT);
			handler.sendEmptyMessageDelayed(TIMEOUT, 20000);
			ServiceInterfaceWrapper.instance().invokeService(req, handler);
			String reaptype = resp.getName();
			nodeMsgExcuteMap.put(reaptype, new nodeMsgExcute(resp, callback));
			CONNTOK = false;
		} else {
			Log.e("jjj", "req 不能为 null");
			hideRefreshingView();
		}
	}

	/**
	 * A null listener on the positive button means tapping it just closes the dialog.
	 */
	public void Dialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("最球迷提示")
				.setMessage(msg)
				.setPositiveButton("确定",
						null).show();
	}

	public void Dialog(String msg, DialogInterface.OnClickListener l) {
		new AlertDialog.Builder(this).setTitle("最球迷提示").setMessage(msg)
				.setPositiveButton("确定", l).show();
	}

	protected void openActivity(Class<?> activity) {
		openActivity(activity, null);
	}

	/**
	 * Extras are attached only when a bundle is given, and the target is set from the application
	 * context.
	 */
	protected void openActivityForResult(Class<?> activity, int requestCode,
			Bundle bundle) {
		Intent intent = new Intent();
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		intent.setClass(getApplicationContext(), activity);
		startActivityForResult(intent, requestCode);
	}

	protected void openActivity(Class<?> activity, Bundle bundle) {

		Intent intent = new Intent();
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		intent.setClass(getApplicationContext(), activity);
		startActivity(intent);
	}

	/**
	 * Passes the full image array and the tapped index to ImageFullScreenActivity under the
	 * extras_imgs keys, so the viewer can page from that position.
	 */
	public ImageClickListener mImgClickListener = new ImageClickListener() {

		@Override
		public void onImgClick(boolean single, String[] images, int position) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putStringArray("extras_imgs",
					images);
			b.putInt("extras_imgs_position",
					position);
			intent.putExtras(b);
			intent.setClass(getApplicationContext(),
					ImageFullScreenActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Path of the last picture written by save2File; empty when none is selected, and
	 * uploadImageFile reads it.
	 */
	protected String mImgFile = "";

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Takes a View so it can be wired as a click handler and behaves like the system back key.
	 */
	public void onBackPressed(View v) {
		onBackPressed();
	}

	/**
	 * Positions in these arrays match the switch cases in the dialog callbacks; the last entry has
	 * no case, so choosing it runs no action here.
	 */
	private String[] mDialogDataSelected = new String[] { "拍照上传", "本地选取", "取消" };
	private MyListDialog mDialogSelected;
	private String[] mDialogDataChange = new String[] { "拍照上传", "本地选取", "删除图片",
			"取消" };
	private MyListDialog mDialogChange;

	/**
	 * Each dialog is built on first use and then reused, so its callback keeps the View given on
	 * that first call. The delete option therefore always clears the image view passed with the
	 * first PIC_CHANGE request.
	 */
	protected void showSelectedDialog(Context activity, int picSelectType,
			final View v) {
		switch (picSelectType) {
		case PIC_SELECT:
			if (mDialogSelected == null) {
				mDialogSelected = new MyListDialog(activity,
						R.style.MyDialogStyleBottom);
				mDialogSelected.setDaga(mDialogDataSelected,
						new MyListDialog.OnItemClickCallBack() {
							@Override
							public void onClickCallBack(int position) {
								switch (position) {
								case 0:// 拍照
									// tempFile is named from the current time and passed as the
									// camera output, so the photo lands there and the result
									// handler can read it through the tempFile field.
									tempFile = new File(
											ImageUtils
													.getImgPathForCurrentTime(getApplicationContext()));
									Intent cameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 将拍摄的照片保存在SD卡
									Uri mUri = Uri.fromFile(tempFile);
									LogMgr.i("set tempFile succ:"
											+ tempFile.getAbsolutePath());

									cameraIntent.putExtra("output", mUri);

									try {
										cameraIntent.putExtra(
												"return-data", true);
										startActivityForResult(cameraIntent,
												PHOTO_REQUEST_TAKEPHOTO);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1:// 本地选取
									// Opens the gallery limited to images; the chosen picture
									// comes back with PHOTO_REQUEST_GALLERY.
									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent,
											PHOTO_REQUEST_GALLERY);
									break;
								}
							}
						});
			}
			mDialogSelected.show();
			break;
		case PIC_CHANGE:
			if (mDialogChange == null) {
				mDialogChange = new MyListDialog(activity,
						R.style.MyDialogStyleBottom);
				mDialogChange.setDaga(mDialogDataChange,
						new MyListDialog.OnItemClickCallBack() {
							@Override
							public void onClickCallBack(int position) {
								switch (position) {
								case 0:// 拍照
									tempFile = new File(
											ImageUtils
													.getImgPathForCurrentTime(getApplicationContext()));
									Intent cameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 将拍摄的照片保存在SD卡
									Uri mUri = Uri.fromFile(tempFile);

									cameraIntent.putExtra("output", mUri);

									try {
										cameraIntent.putExtra(
												"return-data", true);
										startActivityForResult(cameraIntent,
												PHOTO_REQUEST_TAKEPHOTO);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1:// 本地选取
									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent,
											PHOTO_REQUEST_GALLERY);
									break;
								case 2:
									// The captured View must be an ImageView, since
									// removeSelectedPic casts it.
									removeSelectedPic((ImageView) v);
									break;
								}
							}
						});
			}
			mDialogChange.show();
			break;
		}

	}

	protected File tempFile;

	/**
	 * Decoding and compressing run on the calling thread. Only the network upload runs on the new
	 * thread, which posts ULPHOTO with the reply string, or null if upload failed. If decoding or
	 * compressing throws, ULPHOTO is sent with no object and no thread starts.
	 */
	protected void uploadImageFile(final Handler mHandler, final String node) {
		final File file = new File(mImgFile);
		try {
			final Bitmap bit = BitmapFactory.decodeFile(mImgFile);
			final byte[] byte2 = ImageUtils
					.compressBitmap(bit, file, 3f * 1024);
			showRefreshingView();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String resultCode = upload(byte2, node);
					mHandler.obtainMessage(ULPHOTO, resultCode).sendToTarget();
				}
			}).start();
		} catch (Exception e1) {
			e1.printStackTrace();
			mHandler.sendEmptyMessage(ULPHOTO);
		}
	}

	/**
	 * Sends the bytes as a raw image/jpeg POST body. The user id, the node as funcApi, and the
	 * file name of mImgFile without ".jpg" go in the Authorization header, so photo1.jpg is sent
	 * as photo1. Returns the whole reply text, or null after any exception, and the finally block
	 * always disconnects.
	 */
	protected String upload(byte[] byte2, String node) {
		HttpURLConnection conn = null;
		try {
			String l_urlPath = "http://api.app.example:8021/system/pic/upload";
			URL url = new URL(l_urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.addRequestProperty("Content-Type", "image/jpeg");
			String userId = AppContext.userId;
			conn.addRequestProperty(
					"Authorization",
					"AppAUTH realm=App;userId=" + userId + ";funcApi="
							+ node + ";fileName="
							+ FileUtils.getFileName(mImgFile).replace(".jpg", ""));

			conn.addRequestProperty("Content-Length",
					String.valueOf(byte2.length));
			conn.addRequestProperty("Content-Charset", "default");

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			OutputStream outputStream = conn.getOutputStream();
			DataOutputStream out = new DataOutputStream(
					new BufferedOutputStream(outputStream));
			out.write(byte2);
			out.flush();
			out.close();
			String l_result = "";
			InputStream l_urlStream;
			l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			String sCurrentLine = "";
			while ((sCurrentLine = l_reader.readLine()) != null) {
				// Each line gets CRLF appended, so a one-line reply such as ok comes back as ok
				// followed by CRLF.
				l_result += sCurrentLine + "\r\n";
			}

			l_urlStream.close();
			l_reader.close();
			System.out.println(l_result);

			conn.disconnect();

			return l_result;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return null;
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String createPhotoName() {
		long time = System.currentTimeMillis();
		StringBuilder sb2 = new StringBuilder();

		sb2.append(TimeUtil.getTimeWithNoSimble(time));
		sb2.append(".jpg");

		String name = sb2.toString();
		return name;
	}

	/**
	 * 删除图片
	 */
	public void removeSelectedPic(ImageView iv) {
		// Restores the placeholder and clears mImgFile, so a later upload has no file to send.
		iv.setImageResource(R.drawable.tupiana);
		mImgFile = "";
	}

	/**
	 * A null uri leaves the view unchanged. The picture is decoded at a size sampled against 800
	 * by 800 and saved in full before any preview is shown. A bitmap wider than 200 px is shown as
	 * a 100 by 100 thumbnail whatever its aspect ratio, so 800x600 becomes 100x100.
	 */
	protected void startPhotoZoom(ImageView iv, Uri uri, int size,
			String imgName) {
		if (uri == null)
			return;
		Bitmap selectedPicBitmap;
		try {
			selectedPicBitmap = ImageUtils.decodeSampledBitmapFromUri(
					this.getApplicationContext(), uri, 800, 800);
			if (save2File(selectedPicBitmap, imgName)) {
				if (selectedPicBitmap.getWidth() > 200) {
					selectedPicBitmap = Bitmap.createScaledBitmap(
							selectedPicBitmap, 100, 100, true);
				}
				iv.setImageBitmap(selectedPicBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Saves at JPEG quality 80 to a path built from imgName. On success that path becomes
	 * mImgFile; on failure mImgFile is cleared and the user sees a toast.
	 */
	private boolean save2File(Bitmap selectedPicBitmap, String imgName) {
		boolean result = false;
		String imgPathForCurrentTime = ImageUtils.getImgPathForCurrentTime(
				this.getApplicationContext(), imgName);
		try {
			ImageUtils.saveImageToSD(imgPathForCurrentTime, selectedPicBitmap,
					80);
			mImgFile = imgPathForCurrentTime;
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			mImgFile = "";
			toast("图片写入失败，请重试！");
		}
		return result;
	}

	/**
	 * Pairs a reply class with the callback that sendReq registered for it; excute does nothing
	 * when the callback is null.
	 */
	public class nodeMsgExcute {
		Callback callback;
		Class responseClass;

		public nodeMsgExcute(Class t, Callback call) {
			responseClass = t;
			callback = call;
		}

		public void excute(Object obj) {
			if (callback != null)
				callback.doing(obj);
		}

		public boolean is(Object obj) {
			return obj.getClass().equals(responseClass);
		}
	}

	public interface Callback {
		public void doing(Object obj);
	}

	/**
	 * Values are passed through Uri.encode but keys are not, so url /a with keys id and p and
	 * values 5 and "x y" gives /a?id=5&p=x%20y. A length mismatch shows a toast and still sends
	 * the bare url. With cache on, cacheOut runs right after the request is queued, so a cached
	 * copy reaches succes first and the network reply calls succes again.
	 */
	public void doGET(String url, String[] getparam, Object[] value,
			aCallback call, boolean cache) {
		if (getparam != null && value != null) {
			if (getparam.length == value.length) {
				url = url + "?";
				for (int i = 0; i < getparam.length; i++) {
					if (i != 0)
						url = url + "&";
					url = url + getparam[i] + "=" + Uri.encode(value[i].toString());
				}
				Log.w("DT", url);
			} else
				this.toast("参数输入不正确");
		}
		Log.d("GET", url);

		AQuery aq = new AQuery(this);
		aq.ajax(url, String.class, getcallback(url, call, value));
		if (cache)
			cacheOut(url, value, call);
	}

	/**
	 * Same as the five-argument form with cache always on.
	 */
	public void doGET(String url, String[] getparam, Object[] value,
			aCallback call) {
		if (getparam != null && value != null) {
			if (getparam.length == value.length) {
				url = url + "?";
				for (int i = 0; i < getparam.length; i++) {
					if (i != 0)
						url = url + "&";
					url = url + getparam[i] + "=" + Uri.encode(value[i].toString());
				}
				Log.w("DT", url);
			} else
				this.toast("参数输入不正确");
		}
		Log.d("GET", url);

		AQuery aq = new AQuery(this);
		aq.ajax(url, String.class, getcallback(url, call, value));
		cacheOut(url, value, call);
	}

	/**
	 * Each value is sent as its toString() form field. The callback gets null values, so POST
	 * replies are never written to the cache.
	 */
	public void doPOST(String url, String[] postparam, Object[] value,
			aCallback call) {

		Map<String, Object> param = new HashMap<String, Object>();
		if (postparam != null && value != null) {
			if (postparam.length == value.length) {
				for (int i = 0; i < postparam.length; i++) {
					param.put(postparam[i], value[i].toString());
				}
			} else
				this.toast("参数输入不正确");
		}

		Log.d("POST", url);
		Log.d("POST", param.toString());

		AQuery aq = new AQuery(this);

		aq.ajax(url, param, String.class, getcallback(url, call, null));

	}

	/**
	 * AQuery sends the value under the %entity key as the raw request body, here the UTF-8 text of
	 * jj.toString().
	 */
	public void doPOST(String url, Object jj, aCallback call) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(jj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, Object> param = new HashMap<>();
		param.put("%entity", entity);

		Log.d("POST", url);
		Log.d("POST", jj.toString());

		AQuery aq = new AQuery(this);

		aq.ajax(url, param, String.class, getcallback(url, call, null));
	}

	public String path = "/zuiqiumi/Jsoncache/";

	/**
	 * Replays a cached reply only when the file is non-empty; a missing file, unreadable file or
	 * bad JSON is only logged.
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
			e.printStackTrace();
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
		if (value != null)
			for (int i = 0; i < value.length; i++) {
				filename = filename + value[i];
			}
		return filename;
	}

	/**
	 * Sets a 10-second timeout and hides the overlay on every reply. A body that is null or not
	 * JSON leaves json null, so fail always gets null. Good replies are cached only when value is
	 * non-null, under the same urlFileName that cacheOut reads.
	 */
	AjaxCallback<String> getcallback(final String url, final aCallback call,
			final Object[] value) {
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			public void callback(String url, String dd, AjaxStatus status) {
				FenviRaActivity.this.hideRefreshingView();
				JSONObject json = null;
				try {
					json = new JSONObject(dd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					call.succes(json);
					Log.i("ys", "call succ" + json.toString());
					if (value != null)
						SdcardFileHelper
								.writeFileSdcard(FenviRaActivity.this.path
										+ urlFileName(url, value), json
										.toString());
				} else {
					call.fail(json);
					Log.i("ys", "call failed");
				}
			}
		};
		cb.url(url).timeout(10000);
		return cb;
	}

	public interface aCallback {
		public void succes(JSONObject json);

		public void fail(JSONObject json);
	}

	public View v(int id) {
		return this.findViewById(id);
	}

	public TextView t(int id) {
		return (TextView) this.findViewById(id);
	}

	public EditText ed(int id) {
		return (EditText) this.findViewById(id);
	}

	public Button btn(int id) {
		return (Button) this.findViewById(id);
	}

	public void setfocus(EditText passwde) {
		passwde.setFocusable(true);
		passwde.setFocusableInTouchMode(true);
		passwde.requestFocus();
	}

	public void share(String s) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, s);
		intent.putExtra(Intent.EXTRA_TITLE, "我是标题");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "请选择"));
	}

	/**
	 * Hashes the bytes of info in the platform default charset and returns 32 lowercase hex
	 * digits, lowering the uppercase output of byte2hex.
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

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputFW(Context context, EditText et) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * 字节数组转十六进制字符串
	 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		// Masking with 0xFF turns negative bytes into 0 to 255, and single digits are zero-padded,
		// so -1 gives ff and 10 gives 0a, uppercased at the end.
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase();
	}

	/**
	 * Adding to the decor view places the view above the content layout; nothing is added if the
	 * decor is not a ViewGroup.
	 */
	public void addViewInWindowTop(View view) {
		View decorView = this.getWindow().getDecorView();
		if (decorView instanceof ViewGroup) {
			((ViewGroup) decorView).addView(view);
		}
	}

	// 以下显示刷新提示框
	private RefreshView refreshView;

	/**
	 * Creates the overlay once, attaches it to the window and hides it. The show and hide methods
	 * call this first, so hideRefreshingView works even before anything was shown.
	 */
	private void initRefreshingView() {
		if (refreshView == null) {
			refreshView = new RefreshView(this);
			addViewInWindowTop(refreshView);
			refreshView.setVisibility(View.GONE);
		}
	}

	public void showRefreshingView(String text) {
		initRefreshingView();
		refreshView.show(text);
	}

	public void showRefreshingView() {
		initRefreshingView();
		refreshView.show();
	}

	public void hideRefreshingView() {
		initRefreshingView();
		refreshView.dismiss();
	}
}
