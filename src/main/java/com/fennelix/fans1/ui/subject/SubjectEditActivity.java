/*
 * Lets the user write a topic with a title, body text and up to six photos, then posts it to the
 * server. Photos come from the camera or the gallery, are saved as local JPEG files whose paths
 * are kept in mAddPics, and show as thumbnails in mLlPics. Tapping a thumbnail offers replace or
 * delete, and tapping the add button appends a new one. On submit, a topic without photos is
 * posted at once; otherwise a background thread uploads each file, and the handler then posts the
 * topic with the returned picture URLs. Backing out with unsaved text shows an in-layout
 * confirmation panel instead of closing.
 */
package com.fennelix.fans1.ui.subject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.CommonMethods;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.topic.TPublishPlaceInfo;
import com.fennelix.fans1.util.FileUtils;
import com.fennelix.fans1.util.ImageUtils;
import com.fennelix.fans1.util.TimeUtil;
import com.fennelix.fans1.widget.MyListDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//发布话题
public class SubjectEditActivity extends FenviRaActivity {

	public static final String UTF_8 = "UTF-8";
	public static final String ASC = "ascend";
	public static final String DESC = "descend";

	/**
	 * Message codes that the upload thread sends to mHandler to report the result of the whole
	 * batch.
	 */
	private static final int ULPHOTO = 0;
	private static final int ULPHOTO_FAIL = 1;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
	 * how the returned image is read.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍摄
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	
	/**
	 * Modes for showdailog: CANCLE makes the confirm button finish the activity, and DONE makes it
	 * call submit().
	 */
	static int CANCLE = 1;
	static int DONE = 2;
	
	/**
	 * dailog is the confirmation panel and dailogg the translucent backdrop behind it; both are
	 * shown and hidden together.
	 */
	RelativeLayout dailog;
	RelativeLayout dailogg;
	Context context;

	TextView cancle;
	TextView close;
	TextView send;
	TextView impl;
	TextView done;

	EditText name;
	EditText con;
	ImageView pp1;
	ImageView pp2;

	private TopicBarInfo mTopicBarInfo;
	private LinearLayout mLlPics;
	private ImageView mBtnAddPic;
	/**
	 * Local file paths of the chosen photos. The code treats index i here as child i of mLlPics,
	 * so both must change together.
	 */
	private ArrayList<String> mAddPics;
	/**
	 * Server URLs filled by the upload thread in the same order as mAddPics; the list is cleared
	 * whenever any upload fails.
	 */
	private ArrayList<String> mAPicsUrls;
	private MyListDialog mDialogSelected;
	private MyListDialog mDialogChange;
	/**
	 * Tag path of the thumbnail last tapped, or "" when the add button was tapped; addImg2HS and
	 * removePic use it to find the target index.
	 */
	private String mClickViewPath;

	/**
	 * The dialog callbacks switch on these positions, so reordering an entry changes which action
	 * runs.
	 */
	private String[] mDialogDataSelected = new String[]{"拍照上传", "本地选取", "取消"};
	private String[] mDialogDataChange = new String[]{"拍照上传（替换）", "本地选取（替换）", "删除", "取消"};

	/**
	 * Camera output target; it is replaced with a new timestamped file before each camera launch,
	 * and onActivityResult reads that same file back.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory() + "/zuiqiumi/", createPhotoName());

	View.OnLongClickListener mPicLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_subject_editor);
		// initView must run first because it binds the views and reads mTopicBarInfo; initData
		// then creates the two empty lists that the picture handlers rely on.
		initView();
		initData();
		
		////////// 关闭按钮///////////
		close = (TextView) findViewById(R.id.textView4);
		close.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		///////////发布按钮/////
		send = (TextView) findViewById(R.id.textView5);
		send.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				submit();
			}

		});

		cancle = (TextView) findViewById(R.id.textView88);
		
	} // onCreat运行结束
	
	@Override
	public void onBackPressed() {
		// With both fields empty the activity just finishes; otherwise the first back press opens
		// the CANCLE panel and a second press while it is visible only hides it.
		boolean emptyName = name.getText().toString().equals("");
		boolean emptyCon = con.getText().toString().equals("");

		if(emptyName && emptyCon) {
			finish();
		}else {
			if (dailog.getVisibility() == View.GONE) {
				showdailog(CANCLE);
				close.setTextColor(context.getResources().getColor(R.color.red));
				cancle.setText("继续填写");
				done.setText("放弃填写");
				impl.setText("是否放弃发布该活动？");
			} else {
				hidedailog();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initData() {
		mAPicsUrls = new ArrayList<String>();
		mAddPics = new ArrayList<String>();
	}

	public void initView() {
		context = this;
		// Precondition: the launching intent must carry a serializable "topicBarInfo" extra,
		// because its orgId is read on every publish.
		mTopicBarInfo = (TopicBarInfo) getIntent().getExtras().getSerializable("topicBarInfo");

		dailog = (RelativeLayout) findViewById(R.id.dailog);
		dailogg = (RelativeLayout) findViewById(R.id.dailogg);
		pp1 = (ImageView) findViewById(R.id.pp1);
		pp2 = (ImageView) findViewById(R.id.pp2);
		done = (TextView) findViewById(R.id.textView7);
		name = (EditText) findViewById(R.id.edtname);
		con = (EditText) findViewById(R.id.textView21);
		impl = (TextView) findViewById(R.id.textView6);
		
		mLlPics = (LinearLayout) findViewById(R.id.ll_pics);
		mBtnAddPic = (ImageView) findViewById(R.id.btn_add);
		mBtnAddPic.setOnClickListener(addPicClick());

		// Six thumbnails fit across the screen. For example, with mScreenW 1080 and dipTopx
		// returning 108, height is 972 / 6 = 162, so each square is 152 px.
		int height = (mScreenW - CommonMethods.dipTopx(this, 36)) / 6;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height - 10, height - 10);
		lp.setMargins(0, 0, 0, 0);// 4个参数按顺序分别是左上右下
		mBtnAddPic.setLayoutParams(lp);
		
		HorizontalScrollView hs = (HorizontalScrollView) findViewById(R.id.hs_add_pics);
		LinearLayout.LayoutParams lp_hs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_hs.setMargins(10, 0, 0, 0);// 4个参数按顺序分别是左上右下
		hs.setLayoutParams(lp_hs);
		
	}

	private View.OnClickListener addPicClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing mClickViewPath makes addImg2HS's indexOf return -1, so the next picture
				// is appended rather than replacing one.
				resetClickPosition();
				if (mDialogSelected == null) {
					mDialogSelected = new MyListDialog(SubjectEditActivity.this, R.style.MyDialogStyleBottom);
					mDialogSelected.setDaga(SubjectEditActivity.this.mDialogDataSelected, new MyListDialog.OnItemClickCallBack() {
						// 这里写入点击之后的响应
						@Override
						public void onClickCallBack(int position) {
							switch (position) {
								case 0 :
									// A fresh timestamped name stops a new shot from overwriting
									// the previous camera file.
									tempFile = new File(Environment.getExternalStorageDirectory() + "/zuiqiumi/", createPhotoName());
									// 系统常量， 启动相机的关键, 其值为android.media.action.IMAGE_CAPTURE
									Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									Uri mUri = Uri.fromFile(tempFile);
									// 指定存储路径，这样就可以保存原图了
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
									try {
										cameraIntent.putExtra("return-data", true);
										startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1 :
									Intent intent = new Intent(Intent.ACTION_PICK, null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
									break;
								default :
									break;
							}

						}
					});
				}
				mDialogSelected.show();
			}
		};
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String createPhotoName() {
		/**
		 * 当前时间
		 */
		long time = System.currentTimeMillis();
		// Names the file by the current time plus ".jpg"; two calls within the same time unit of
		// TimeUtil's format would produce the same name.
		return TimeUtil.getTimeWithNoSimble(time) + ".jpg";
	}

	/**
	 * onActivityResult的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are checked with RESULT_OK and then read from tempFile, because the
		// camera wrote there; gallery and crop results are checked only for non-null data.
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO :
				if (resultCode == RESULT_OK)
					startPhotoZoom(Uri.fromFile(tempFile), 400);
				break;

			case PHOTO_REQUEST_GALLERY :
				if (data != null)
					startPhotoZoom(data.getData(), 400);
				break;

			case PHOTO_REQUEST_CUT :
				if (data != null)
					setPicToView(data);
				break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取选中的图片，保存后缩小并添加到预览栏
	 */
	private void startPhotoZoom(Uri uri, int size) {

		if (uri == null) {

		} else {
			try {
				// Decodes a sampled bitmap bounded by 800×800 and saves it to disk first; only
				// after a successful save is it shrunk to 100×100 (when wider than 200 px) for the
				// thumbnail. The size argument is not read.
				Bitmap selectedPicBitmap = ImageUtils.decodeSampledBitmapFromUri(getApplicationContext(), uri, 800, 800);
				if (save2File(selectedPicBitmap)) {
					if (selectedPicBitmap.getWidth() > 200) {
						selectedPicBitmap = Bitmap.createScaledBitmap(selectedPicBitmap, 100, 100, true);
					}

					addImg2HS(selectedPicBitmap);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * 手机返回数据
	 */

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// Reads the bitmap under the "data" extra and shrinks it to 600×600 when wider than
			// 600 px before saving and adding the thumbnail.
			Bitmap selectedPicBitmap = (Bitmap) bundle.getParcelable("data"); // 强转

			if (selectedPicBitmap.getWidth() > 600) {
				selectedPicBitmap = Bitmap.createScaledBitmap(selectedPicBitmap, 600, 600, true);
			}

			if (save2File(selectedPicBitmap)) {
				addImg2HS(selectedPicBitmap);
			}

		}
	}

	private boolean save2File(Bitmap selectedPicBitmap) {
		boolean saved = true;
		String imagePath = "";
		// Gives a value from 100 to 199 whose first digit is dropped. For example, 0.437 gives
		// 143.7, then 143, then "43", so the suffix is always two digits.
		String random = String.valueOf((int) (Math.random() * 100 + 100));
		random = random.substring(1);// 两位随机数字 00～99

		// The name combines the user id, a timestamp and the random suffix, which lowers the
		// chance of two photos saved in the same time unit colliding.
		String imgName = "0_" + AppContext.userId + "_0_" + TimeUtil.getTimeWithNoSimble(System.currentTimeMillis()) + random + ".jpg";// 用userId作为图片名

		// External storage is used when it is mounted; otherwise the file goes to the app's
		// private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 创建文件夹
			File dir = new File("/sdcard/topicapp/cacheimage");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			imagePath += "/sdcard/topicapp/cacheimage/" + imgName;
		} else {
			imagePath += (getApplicationContext().getFilesDir().getAbsolutePath() + "/" + imgName);
		}

		try {
			// 保存图片
			ImageUtils.saveImageToSD(imagePath, selectedPicBitmap, 80);
			// The path is recorded only after a successful write, so mAddPics never points at a
			// file that failed to save; on failure the caller skips the thumbnail.
			mAddPics.add(imagePath);
		} catch (IOException e1) {
			e1.printStackTrace();
			toast("读取图片失败，请重试！");
			saved = false;
		}
		return saved;
	}

	private void addImg2HS(Bitmap selectedPicBitmap) {
		// save2File has already appended the new path, so the last entry of mAddPics is always the
		// picture being placed here.
		int clickPosition = mAddPics.indexOf(mClickViewPath);
		if (clickPosition == -1) {// 表明不是用户点击的图片，那就是点击的最后一张加号（新增图片的）
			int height = (mScreenW - CommonMethods.dipTopx(this, 36)) / 6;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height - 10, height - 10);
			lp.setMargins(0, 0, 10, 0);// 4个参数按顺序分别是左上右下
			ImageView img = new ImageView(getApplicationContext());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(lp);
			img.setImageBitmap(selectedPicBitmap);
			// The tag holds the file path, which is how imgClick and removePic find this view's
			// index later.
			img.setTag(mAddPics.get(mAddPics.size()-1));// 将图片路径存储进去
			img.setOnClickListener(imgClick());
			mLlPics.addView(img); // 将新图片添加进去
			// Six is the limit: the add button is hidden once the sixth photo is appended.
			if (mAddPics.size() == 6) {
				disableAddPic();
			}
			
		} else {// 替换源图片
			// Replaces a photo in place. Example: with [a,b,c] and b tapped, saving d gives
			// [a,b,c,d]; removing index 1 gives [a,c,d]; removing the last gives [a,c]; inserting
			// d at 1 gives [a,d,c].
			ImageView img = (ImageView) mLlPics.getChildAt(clickPosition);
			img.setImageBitmap(selectedPicBitmap);
			String latestPath = mAddPics.get(mAddPics.size() - 1);
			img.setTag(latestPath);
			img.setOnClickListener(imgClick());
			mAddPics.remove(clickPosition);
			mAddPics.remove(mAddPics.size()-1);
			mAddPics.add(clickPosition, latestPath);
		}
	}

	private void disableAddPic() {
		mBtnAddPic.setVisibility(View.GONE);
	}

	private void enableAddPic() {
		mBtnAddPic.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener imgClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the tapped path before the shared dialog opens, because the callback is
				// created once and reads mClickViewPath each time it runs.
				String imgPath = (String) v.getTag();
				mClickViewPath = imgPath;
				if (mDialogChange == null) {
					mDialogChange = new MyListDialog(SubjectEditActivity.this, R.style.MyDialogStyleBottom);
					mDialogChange.setDaga(SubjectEditActivity.this.mDialogDataChange, new MyListDialog.OnItemClickCallBack() {
						// 这里写入点击之后的响应
						@Override
						public void onClickCallBack(int position) {
							switch (position) {
								case 0 :
									tempFile = new File(Environment.getExternalStorageDirectory() + "/zuiqiumi/", createPhotoName());
									// 系统常量， 启动相机的关键, 其值为android.media.action.IMAGE_CAPTURE
									Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									Uri mUri = Uri.fromFile(tempFile);
									// 指定存储路径，这样就可以保存原图了
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
									try {
										cameraIntent.putExtra("return-data", true);
										startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1 :
									Intent intent = new Intent(Intent.ACTION_PICK, null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
									break;
								case 2 :
									removePic();
									break;
								default :
									break;
							}

						}
					});
				}
				mDialogChange.show();
			}
		};
	}

	private void removePic() {
		// Removes the view and the path at the same index, then shows the add button again, since
		// the count is now below six.
		int clickPosition = mAddPics.indexOf(mClickViewPath);
		
		mLlPics.removeViewAt(clickPosition);
		mAddPics.remove(clickPosition);
		if (!mBtnAddPic.isShown()) {
			enableAddPic();
		}
	}

	private void resetClickPosition() {
		// An empty string never matches a saved path, because saved paths always end in a
		// generated file name.
		mClickViewPath = "";
	}



	void showdailog(int Type) {
		dailogg.setVisibility(View.VISIBLE);
		dailog.setVisibility(View.VISIBLE);
		dailogg.setOnClickListener(new OnClickListener() {// 半透明背景点击事件

			@Override
			public void onClick(View v) {

				hidedailog();

			}
		});

		// Setting even a null listener marks the panel clickable, so taps on the panel are
		// consumed there instead of reaching the backdrop, which would close it.
		dailog.setOnClickListener(null);

		// In both modes "cancel" only hides the panel; the mode decides whether "done" exits or
		// publishes.
		if (Type == CANCLE) {
			pp1.setVisibility(View.VISIBLE);
			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					hidedailog();
				}
			});

			done.setOnClickListener(new OnClickListener() {// 确认退出

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		if (Type == DONE) {
			pp2.setVisibility(View.VISIBLE);

			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					hidedailog();
				}
			});

			done.setOnClickListener(new OnClickListener() {// 确认发布

				@Override
				public void onClick(View v) {
					submit();
				}
			});
		}
	}

	void hidedailog() {

		dailog.setVisibility(View.GONE);
		dailogg.setVisibility(View.GONE);
		pp1.setVisibility(View.GONE);
		pp2.setVisibility(View.GONE);
		// Restores the default text colour that onBackPressed turned red for the close button.
		send.setTextColor(context.getResources().getColor(R.color.text));
		close.setTextColor(context.getResources().getColor(R.color.text));
	}

	void submit() {
		String url = "http://api.topics.example:8001/topic/publish";
		// An empty title blocks publishing. The body text may be empty.
		if (name.getText().toString().length() == 0) {
			Dialog("话题名称不能为空");
			setfocus(name);
		} else {
			// When photos exist, publishing continues asynchronously through uploadPics, mHandler
			// and submitWithPics instead of posting here.
			if (mAddPics.size() > 0) {
				uploadPics();
			} else {
				JSONObject jjj = new JSONObject();
				JSONObject topicPublishInfo = new JSONObject();
				JSONObject publishPlace = new JSONObject();
				TOrgIdInfo orgIdInfo = new TOrgIdInfo();
				orgIdInfo.orgId = mTopicBarInfo.orgId;

				TPublishPlaceInfo placeInfo = new TPublishPlaceInfo();
				placeInfo.listLength = 1;
				JSONArray pArray = getPublicPlaceInfo();
				placeInfo.placeList = new TOrgIdInfo[] { orgIdInfo };
				try {
					topicPublishInfo.put("creatorId", AppContext.userId);
					topicPublishInfo.put("userPicUrl", "aaaaa");
					topicPublishInfo.put("subject", name.getText().toString());
					topicPublishInfo.put("topicContent", con.getText().toString());

					publishPlace.put("listLength", pArray.length());
					publishPlace.put("placeList", pArray);
					topicPublishInfo.put("publishPlace", publishPlace);
					jjj.put("topicPublishInfo", topicPublishInfo);

					showRefreshingView();

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("topicPublishInfo", topicPublishInfo);

					Map<String, File> files = new HashMap<String, File>();
					if (tempFile != null) {
						files.put("img", tempFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// This runs even if building the JSON threw, in which case jjj may be sent partly
				// filled.
				doPOST(url, jjj, new aCallback() {

					@Override
					public void succes(JSONObject obj) {
						toast("话题创建成功!");
						// Sets a shared flag so other screens know the topic list needs reloading.
						AppContext.newTopicsToRefresh = true;
						finish();
					}

					@Override
					public void fail(JSONObject obj) {
						toast("话题创建失败，请重试");
					}

				});
			}
		}
	}

	private void uploadPics() {

		showRefreshingView();
		// Clears URLs left from an earlier failed or repeated submit, so the published list
		// matches the current photos only.
		mAPicsUrls.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultCode = "";
				for (String filePath : mAddPics) {
					File file = new File(filePath);
					try {
						BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
						// The buffer is sized to the whole file and filled with a single read
						// call.
						byte[] fileBytes = new byte[(int) file.length()];

						is.read(fileBytes);
						is.close();

						resultCode = upload(fileBytes, filePath);

						JSONObject jObject = new JSONObject(resultCode);
						// Only respCode "200" counts as success; any other code or exception ends
						// the loop and empties mAPicsUrls, so no partial list is published.
						if (jObject.getString("respCode").equals("200")) {
							mAPicsUrls.add(jObject.getString("picUrl"));
						} else {
							resultCode = "fail";
							mAPicsUrls.clear();
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
						resultCode = "fail";
						mAPicsUrls.clear();
						break;
					}
				}
				// upload() 返回 null 表示网络请求失败
				if (resultCode == null || resultCode.equals("fail")) {
					// The message goes to mHandler, so the UI and the follow-up publish run on the
					// main thread, not on this worker thread.
					mHandler.obtainMessage(ULPHOTO_FAIL, resultCode).sendToTarget();
				} else {
					mHandler.obtainMessage(ULPHOTO, resultCode).sendToTarget();
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ULPHOTO :

					hideRefreshingView();
					submitWithPics();
					break;
				case ULPHOTO_FAIL :
					hideRefreshingView();
					toast("图片上传失败，请重试");
					break;
			}
		}
	};

	/**
	 * 带图片发布话题
	 */
	protected void submitWithPics() {
		String url = "http://api.topics.example:8001/topic/rich/publish";
		JSONObject jjj = new JSONObject();
		JSONObject topicPublishInfo = new JSONObject();
		JSONObject picsInfoObj = new JSONObject();
		JSONArray picsArray = new JSONArray();
		JSONObject publishPlace = new JSONObject();
		TOrgIdInfo orgIdInfo = new TOrgIdInfo();
		orgIdInfo.orgId = mTopicBarInfo.orgId;

		TPublishPlaceInfo placeInfo = new TPublishPlaceInfo();
		placeInfo.listLength = 1;
		JSONArray pArray = getPublicPlaceInfo();
		placeInfo.placeList = new TOrgIdInfo[] { orgIdInfo };
		try {
			topicPublishInfo.put("creatorId", AppContext.userId);
			topicPublishInfo.put("userPicUrl", "aaaaa");
			topicPublishInfo.put("subject", name.getText().toString());
			topicPublishInfo.put("topicContent", con.getText().toString());

			publishPlace.put("listLength", pArray.length());
			publishPlace.put("placeList", pArray);
			topicPublishInfo.put("publishPlace", publishPlace);

			// Keeps the upload order, so picture URLs appear in the same order as the thumbnails.
			for (String urls : mAPicsUrls) {
				JSONObject picInfoObj = new JSONObject();
				picInfoObj.put("topicPicUrl", urls);
				picsArray.put(picInfoObj);
			}
			picsInfoObj.put("listLength", picsArray.length());
			picsInfoObj.put("topicPicUrlList", picsArray);
			topicPublishInfo.put("topicPicInfo", picsInfoObj);


			// The rich endpoint expects the payload under "topicRichPublishInfo" rather than
			// "topicPublishInfo", with a topicPicInfo block holding the count and the URL list.
			jjj.put("topicRichPublishInfo", topicPublishInfo);

			showRefreshingView();

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("topicPublishInfo", topicPublishInfo);

			Map<String, File> files = new HashMap<String, File>();
			if (tempFile != null) {
				files.put("img", tempFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		doPOST(url, jjj, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				toast("话题创建成功!");
				AppContext.newTopicsToRefresh = true;
				finish();
			}

			@Override
			public void fail(JSONObject obj) {
				toast("话题创建失败，请重试");
			}

		});

	}

	/**
	 * 上传图片
	 */
	@Override
	protected String upload(byte[] bytes, String filePath) {
		String result = null;
		URL url = null;
		HttpURLConnection connection = null;
		try {
			url = new URL("http://api.topics.example:8001/system/pic/upload");
			connection = (HttpURLConnection) url.openConnection();
			// 设置请求头
			connection.addRequestProperty("Content-Type", "image/jpeg");
			// The body is the raw JPEG bytes, and the metadata travels in the Authorization
			// header. fileName is the file's name with ".jpg" removed, so a file named
			// "0_…_43.jpg" is sent as "0_…_43".
			connection.addRequestProperty("Authorization", "Fans1AUTH realm=Fans1;userId=" + AppContext.userId + ";funcApi=TTopicRichPublish;fileName="
					+ FileUtils.getFileName(filePath).replace(".jpg", ""));
			connection.addRequestProperty("Content-Length", String.valueOf(bytes.length));
			connection.addRequestProperty("Content-Charset", "default");
			// 设置请求类型
			connection.setRequestMethod("POST");
			// 设置连接参数
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			OutputStream outputStream = connection.getOutputStream();
			OutputStream out = new DataOutputStream(new BufferedOutputStream(outputStream));

			out.write(bytes);
			out.flush();
			out.close();

			/**
			 * br读取服务器端返回正文
			 */

			String response = "";
			InputStream urlStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
			String currentLine;
			while ((currentLine = reader.readLine()) != null) {
				// Each line keeps a "\r\n" ending, which the caller's JSON parser tolerates as
				// whitespace.
				response += currentLine + "\r\n";
			}
			urlStream.close();
			reader.close();
			result = response;
			// 打印输出流到console
			System.out.println(response);
			connection.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Returns null when any exception occurs before the response has been read; the caller
		// treats that as a failed upload.
		return result;
	}

	private JSONArray getPublicPlaceInfo() {
		// Builds a one-element array [{"orgId": …}] from the topic bar, so every topic is
		// published to exactly one place.
		JSONArray selected = new JSONArray();
		try {
			JSONObject place = new JSONObject();
			place.put("orgId", mTopicBarInfo.orgId);
			selected.put(place);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selected;
	}

}
