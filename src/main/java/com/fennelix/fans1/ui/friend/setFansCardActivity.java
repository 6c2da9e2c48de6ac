/*
 * Lets the signed-in user view and edit their fan card, which is a basic profile plus an extended
 * football profile, and change their avatar. The activity fetches both profiles with GET requests
 * and copies their fields into the form. Pickers fill the read-only fields: date dialogs, a
 * position list, and CitysListActivity for the city fields. Submit validates the form, then posts
 * the two profiles separately; each success callback sets its own flag, and the activity finishes
 * only after both have succeeded. Avatar changes go from camera or gallery to ImageCropActivity,
 * then through a background upload and a Handler message that refreshes the cached profile in
 * AppContext.
 */
package com.fennelix.fans1.ui.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.citylist.CitysListActivity;
import com.fennelix.fans1.ui.doing.Adaptercity;
import com.fennelix.fans1.ui.org.OrgActivity;
import com.fennelix.fans1.util.ImageUtils;
import com.fennelix.fans1.util.LogMgr;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;
import org.fenvira.plugin.pa.httpclientsyn.media.portrait.UploadPortraitClient;

/**
 * Widgets are kept as fields so that onCreate listeners, the fill callbacks and submit all read
 * and write the same views.
 */
public class setFansCardActivity extends FenviRaActivity {
	EditText name;
	EditText birth;
	EditText location; 
	EditText hometown;
	EditText job;
	EditText slog;
	EditText skill;
	EditText habiit;
	RadioGroup sex;
	Bitmap photo;
	ImageView pp1,pp2;
	TextView done,cancle; 
	EditText footballplace,favoriteterm,favoriteclub,favoriteplayer,lovefootball,memory,wordtofond,wordtofans; 
	EditText favoriteReason;
	
	
	private String cityName;
	private String cityCode;
	private String pName;
	/**
	 * Type codes for showdailog: 1 shows pp1 and makes the done button close the screen; 2 shows
	 * pp2 and makes done resubmit.
	 */
	static int CANCLE=1;
	static int DONE=2;
	/**
	 * Used as Message.what for the upload result posted to handler, not as an activity request
	 * code.
	 */
	private static final int ULPHOTO = 0x00000000; // 上传头像
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3; // 结果
	/**
	 * Compared against the result code, not the request code: the city list reports a pick with
	 * result 4, while the requests themselves use 100 and 101.
	 */
	private static final int CITY_CODE = 4; // 城市
	
	/**
	 * Set only when the camera option is chosen; the camera writes the photo here, and
	 * onActivityResult checks it is non-null before cropping.
	 */
	File tempFile ;
	
	
	/**
	 * Hold the server JSON after fill and fillex; profput and exprofput read them, and submitpof
	 * and submitexpof replace them with the outgoing payloads.
	 */
	JSONObject prof,exprof;
	
	/**
	 * Each flag is reset to false when its post starts and set true in its success callback, so
	 * whichever callback arrives second sees both true and finishes.
	 */
	Boolean extProfileSaved = false;
	Boolean profileSaved = false;
	
	/**
	 * 2 means no sex chosen and blocks submit; radio0 maps to 1 and radio1 to 0, both here and
	 * when loading the profile.
	 */
	int sexCode=2;
	int cityy=0;
	int cityyy=0;
	RelativeLayout dailog,dailogg;
	Adaptercity cityAdapter,hometownAdapter;
	RadioButton Rbt0,Rbt1;
	TextView changphoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_fanscard);
		
		
		Button canclee=(Button)findViewById(R.id.button1);
		Button submit=(Button)findViewById(R.id.button2);
		
		changphoto=((TextView)findViewById(R.id.textView2));
		
		dailog=(RelativeLayout)  findViewById(R.id.dailog);
		dailogg=(RelativeLayout)  findViewById(R.id.dailogg);
		
		pp1=(ImageView) findViewById(R.id.pp1);
		pp2=(ImageView) findViewById(R.id.pp2);
		done=(TextView) findViewById(R.id.textView7);
		cancle=(TextView) findViewById(R.id.textView88);
		
		name=(EditText)findViewById(R.id.editText1);
		birth=(EditText)findViewById(R.id.birth);
		location =(EditText)findViewById(R.id.location);
		hometown=(EditText)findViewById(R.id.hometown);
		job=(EditText)findViewById(R.id.job);
		habiit=(EditText)findViewById(R.id.habiit);
		skill=(EditText)findViewById(R.id.skill);
		slog=(EditText)findViewById(R.id.slog);
		
		lovefootball=(EditText)findViewById(R.id.lovefootball);
		footballplace=(EditText)findViewById(R.id.footballplace);
		favoriteterm=(EditText)findViewById(R.id.favoriteterm);
		favoriteclub=(EditText)findViewById(R.id.favoriteclub);
		favoriteplayer=(EditText)findViewById(R.id.favoriteplayer);
		
		memory=(EditText)findViewById(R.id.memory);
		wordtofans=(EditText)findViewById(R.id.wordtofans);
		wordtofond=(EditText)findViewById(R.id.wordtofond);
		favoriteReason=(EditText)findViewById(R.id.favoriteReason);
		
		cityAdapter=new Adaptercity(this);
		 // Not focusable, so a tap goes to the click listener that opens the city list instead of
		 // raising the keyboard; the same applies to hometown, footballplace, birth and
		 // lovefootball.
		 location.setFocusable(false);
		
		
		EditMyOrg=(TextView)findViewById(R.id.tv_wobianji);
		 
		ColorStateList csl = this.getResources().getColorStateList(  
                R.color.color_radiobutton);//得到你的color  
		
        Rbt0= (RadioButton)findViewById(R.id.radio0);
        Rbt1= (RadioButton)findViewById(R.id.radio1);
        
        Rbt0.setTextColor(csl);
        Rbt1.setTextColor(csl);
		
        EditMyOrg.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
					Intent intent = new Intent();
					
					intent.putExtra("isFromFansCard", true);
					
					intent.setClass(setFansCardActivity.this,OrgActivity.class);
					
					startActivity(intent);
				
			}
		});        
        
        location.setOnClickListener(new  View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(setFansCardActivity.this,CitysListActivity.class);
				
				
				// Request 100 writes the pick to location and updates cityCode; request 101 writes
				// hometown and leaves cityCode alone.
				setFansCardActivity.this.startActivityForResult(intent, 100);
			}
		});
		
		 hometownAdapter=new Adaptercity(this);
		 
		 hometown.setFocusable(false);
		
		  hometown.setOnClickListener(new  View.OnClickListener() {
		        	
					@Override
					public void onClick(View v) {
						
						
						Intent intent = new Intent(setFansCardActivity.this,CitysListActivity.class);
						
						
						setFansCardActivity.this.startActivityForResult(intent, 101);
					}
				});
		   
		
		
		
		// The adapter returns the chosen label through get(which), so the field stores the label
		// text itself, for example the first entry when which is 0.
		final ChooseAdapter aaa=new ChooseAdapter(this, new String[]{"前锋","中场","后卫","门将","不踢"});
		 
		 footballplace.setFocusable(false);
		
		footballplace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			new AlertDialog.Builder(setFansCardActivity.this).setAdapter(aaa, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					footballplace.setText(aaa.get(which));
					
				}
			}).show();
				
			}
		});
		
		
		birth.setFocusable(false);
		birth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The birth dialog writes a full yyyyMMdd date; lovefootball uses showDailog2,
				// which writes only a year.
				showDailog(birth);
			}
		});
		
		lovefootball.setFocusable(false);
		lovefootball.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDailog2(lovefootball);
			}
		});
		
		
		sex=(RadioGroup) findViewById(R.id.radioGroup1);
		RadioGroup.OnCheckedChangeListener changsex=new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					sexCode=1;
					break;
				case R.id.radio1:
					sexCode=0;
					break;
				}
				
			}
		};
		sex.setOnCheckedChangeListener(changsex);
		
		
		
		
		// Both loaders overwrite fields as their results arrive, so whichever write runs last
		// decides what the form shows.
		fill();
		fillex();
		
		
		canclee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 8 is View.GONE, so the first press opens the cancel confirmation and a second
				// press while it is open closes it.
				if (dailog.getVisibility()==8){
				showdailog(CANCLE);}
				else {
					hidedailog();;
				}
				
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// Submits at once; the DONE overlay path in showdailog calls the same method.
				submit();
			}
		});
		
		changphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				

		}});
		
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	
	
	/**
	 * Listeners are bound again on every call, so the done button always acts for the most recent
	 * Type; tapping the outer backdrop dailogg hides everything.
	 */
	void showdailog(int Type){
		dailogg.setVisibility(View.VISIBLE);
		dailog.setVisibility(View.VISIBLE);
		dailogg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hidedailog();
			}
		});
		// Android makes a view clickable when any listener is set, even null, so the inner panel
		// takes its own taps.
		dailog.setOnClickListener(null);
		
		if (Type==CANCLE){
		pp1.setVisibility(View.VISIBLE);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hidedailog();
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		}
		if (Type==DONE){
		pp2.setVisibility(View.VISIBLE);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hidedailog();
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				submit();
			}
		});
		}
			
		
		
	}
	
	
	
	/**
	 * Both images are hidden so the next showdailog shows only the one that matches its type.
	 */
	void hidedailog(){
		dailog.setVisibility(View.GONE);
		dailogg.setVisibility(View.GONE);


		
		pp1.setVisibility(View.GONE);
		pp2.setVisibility(View.GONE);
	}
	
	/**
	 * Checks run in order: name present, name length in GBK bytes, birth, location, sex. The first
	 * failure shows a dialog and stops, and only a fully valid form starts both posts.
	 */
	void submit(){
		if (name.getText().toString().length()==0) {
			
			Dialog("昵称不能为空");
			setfocus(name);
		}
		
		else{
		
		try {
			// GBK uses 2 bytes per Chinese character and 1 per ASCII letter. Two Chinese
			// characters (4 bytes) pass, "ab" (2 bytes) fails, and 8 Chinese characters (16 bytes)
			// fail, which is why the limit is 7. If the encoding throws, the exception is caught
			// and validation continues.
			if (name.getText().toString().getBytes("GBK").length<3||name.getText().toString().getBytes("GBK").length>15){
				Dialog("昵称字符必须在3到15之间（中文7字）");

				setfocus(name);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		if (birth.getText().toString().length()==0) {
			Dialog("生日不能为空");

			setfocus(birth);
		} else if (location.getText().toString().length()==0) {
			Dialog("地址不能为空");

			setfocus(location);
		}
		else if (sexCode==2) {
			Dialog("性别不能为空");

			
		}
		else{
			
			// Both posts are sent one after the other; neither waits for the other, and the flags
			// decide when to finish.
			showRefreshingView();
			submitpof();
			submitexpof();
		}
		}
		
		
	}
	
	void fill(){
		
		String url ="http://api.sample-host.example:8001/account/profile";
		String[] p={"userID"};
		Object[] v={AppContext.userId};
		doGET(url, p,v, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					prof=obj;
					// Keeps the server's cityCode so a resubmit without a new city pick still
					// sends a code.
					cityCode=obj.optString("cityCode");
					profput("birth", birth);
					profput("address", location);
					profput("hometown", hometown);
					profput("job", job);
					profput("nickName", name);
					profput("signature", slog);
					profput("skill", skill);
					profput("interest", habiit);
		            // getString and getInt throw when a key is missing, which skips the rest of
		            // this block through the catch, so the sex setting may not be applied.
		            AppContext.bmpManager.loadBitmap(obj.getString("userPicUrl"), (ImageView) findViewById(R.id.iv_icon));
					int sexId = obj.getInt("sex");
					switch (sexId) {
					case 0:  
						sex.check(R.id.radio1);
						sexCode=0;
						break;
					case 1: 
						sex.check(R.id.radio0); 
						sexCode=1;
						break;
					default:
						sexCode=2;
						break;
					}
					
					
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void fail(JSONObject obj) {
				
			}
			
		});
		try {
			// Fills the form from the cached profile as well as the request; this path also loads
			// the avatar into imageView5.
			if (AppContext.myprof!=null){
			prof = AppContext.myprof;
			profput("birth", birth);
			profput("address", location);
			profput("hometown", hometown);
			profput("job", job);
			profput("nickName", name);
			profput("signature", slog);
			profput("skill", skill);
			profput("interest", habiit);
            AppContext.bmpManager.loadBitmap(prof.getString("userPicUrl"), (ImageView) findViewById(R.id.iv_icon));
            ImageView tou=(ImageView) findViewById(R.id.imageView5);
            AppContext.bmpManager.loadBitmap(prof.getString("userPicUrl"),tou);
			
			// A missing key here throws into the empty catch and leaves sexCode at its current
			// value.
			int sexId = prof.getInt("sex");
			switch (sexId) {
			case 0: 
				sex.check(R.id.radio1);
				sexCode=0;
				break;
			case 1: 
				sex.check(R.id.radio0);
				sexCode=1;
				break;
			default:
				sexCode=2;
				break;
			}
			
			
			
			}
			
			
		} catch (Exception e) {
		}
		
		
		
		
	}
	
	void fillex(){
		String url ="http://api.sample-host.example:8001/account/extprofile";
		String[] p={"userID"};
		Object[] v={AppContext.userId};
		doGET(url, p,v, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				exprof = obj;
			
				exprofput("positionToPlay", footballplace);
				exprofput("favoriteTeam", favoriteterm);
				exprofput("favoriteClub", favoriteclub);
				exprofput("favoritePlayer", favoriteplayer);
				exprofput("favoriteReason", favoriteReason);
				
				exprofput("wonderfulMemory", memory);
				
				exprofput("wordsToFond", wordtofond);
				exprofput("wordsToFans", wordtofans);
				
				try {
					// A value of "0" is treated as no year, so the field stays blank; a missing
					// key throws and is ignored.
					if (!obj.getString("yearBeFans").equals("0")){
					exprofput("yearBeFans", lovefootball);}
				} catch (Exception e) {
				}
				
			}
			

			@Override
			public void fail(JSONObject obj) {
				
			}
			
		});
		
	}
	
	/**
	 * A missing key, or prof still null, throws inside the try, and the field keeps its current
	 * text; exprofput behaves the same on exprof.
	 */
	void profput(String item,EditText ed){
		try {
			ed.setText(prof.getString(item));
		} catch (Exception e) {
		}
	}
	void exprofput(String item,EditText ed){
		try {
			ed.setText(exprof.getString(item));
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Builds a new payload from the form. The nickname is sent as both nickName and trueName, and
	 * the location text as both address and city. The ""+ prefix turns a null cityCode into the
	 * text "null".
	 */
	void submitpof() {
		profileSaved=false;
		try {
			prof=new JSONObject();
			prof.put("userID", AppContext.userId);
			prof.put("nickName",""+name.getText().toString());
			prof.put("sex", sexCode);
			prof.put("birth",""+birth.getText().toString());
			prof.put("address", ""+location.getText().toString());
			prof.put("city", ""+location.getText().toString());
			prof.put("cityCode", ""+cityCode);
			prof.put("hometown", ""+hometown.getText().toString());
			prof.put("job", ""+job.getText().toString());
			prof.put("trueName", ""+name.getText().toString());
			prof.put("signature", ""+slog.getText().toString());
			prof.put("skill", ""+skill.getText().toString());
			prof.put("interest", ""+habiit.getText().toString());
		
		
		
		
		String url ="http://api.sample-host.example:8001/account/profilemodify";
		 
		
		doPOST(url, prof, new aCallback() {

			@Override
			public void succes(JSONObject obj) {

				 // Caches the submitted JSON, not the server reply, as the user's profile in
				 // AppContext and updates the stored user name. The screen closes only if the
				 // extended post has already succeeded.
				 profileSaved=true;
				 AppContext.setrefresh();
				 AppContext.setmyprof(prof);
				 AppContext.setinfoState();
				 AppContext.userName=name.getText().toString();
				 if (extProfileSaved){
					 AppContext.userConfig.setIsNeedFansCard(false);
					 toast("个人信息提交成功");
					 finish();
				 }
			}

			@Override
			public void fail(JSONObject obj) {
				// The flag stays false, so the screen stays open and a new submit resends both
				// profiles.
				toast("个人普通信息提交失败，请重试");

			}
			
		});
		
		} catch (Exception e) {
			
		}
	}
	
	void submitexpof(){
		extProfileSaved=false;
		try {
			exprof=new JSONObject();
			exprof.put("userID", AppContext.userId);
			
			exprof.put("positionToPlay", ""+footballplace.getText().toString());
			exprof.put("favoriteTeam", ""+favoriteterm.getText().toString());
			exprof.put("favoriteClub", ""+favoriteclub.getText().toString());
			exprof.put("favoritePlayer", ""+favoriteplayer.getText().toString());
			exprof.put("favoriteReason", ""+favoriteReason.getText().toString());
			exprof.put("yearBeFans", ""+lovefootball.getText().toString());
			exprof.put("wonderfulMemory", ""+memory.getText().toString());
			exprof.put("wordsToFond", ""+wordtofond.getText().toString());
			exprof.put("wordsToFans", ""+wordtofans.getText().toString());
		
		
		
		
		String url ="http://api.sample-host.example:8001/account/extprofilemodify";
		 
	
		doPOST(url, exprof, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				
				// Mirrors the basic-profile callback: closes only if profileSaved is already true.
				extProfileSaved=true;
				if (profileSaved){
					toast("个人信息提交成功");
					AppContext.userConfig.setIsNeedFansCard(false);;
					finish();
				}
			}

			@Override
			public void fail(JSONObject obj) {

				toast("个人附加信息提交失败，请重试");
			}
			
		});
		
		} catch (Exception e) {
			
		}
	}

	TextView EditMyOrg;
	 
	
	@SuppressWarnings("static-access")
	private void showDailog(final EditText edt) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dailog_date_time, null);
		view.findViewById(R.id.time_picker).setVisibility(View.GONE);
		view.findViewById(R.id.jjjjjjj).setVisibility(View.GONE);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		
		TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

		builder.setView(view);
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		// DatePicker months are zero-based, so month argument 6 opens on the seventh month.
		datePicker.init(1989,6,17, null);
		
		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(12);
		builder.setTitle("请选择日期").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String y = String.valueOf(datePicker.getYear());
						// getMonth is zero-based, hence the +1. Month and day are padded to two
						// digits, so year 1990, month index 2, day 5 gives "19900305".
						String m = String.valueOf(datePicker.getMonth() + 1);
						if (m.length()==1){
							m = "0"+m;
						}
						String d = String.valueOf(datePicker.getDayOfMonth());
						if (d.length()==1){
							d = "0"+d;
						}

						edt.setText(y+m+d);
						dialog.cancel();
					}
				});
		

	Dialog	dialog = builder.create();
		dialog.show();
		
	}
	
	@SuppressWarnings("deprecation")
	private void showDailog2(final EditText edt) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dailog_date_time, null);
		view.findViewById(R.id.time_picker).setVisibility(View.GONE);
		view.findViewById(R.id.jjjjjjj).setVisibility(View.GONE);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		
		
		// 只显示年份选择
		if (datePicker!=null){
			((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
		}
		
		TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

		builder.setView(view);
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(2006,6,6, null);
		
		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(12);
		builder.setTitle("请选择日期").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String y = String.valueOf(datePicker.getYear());
						String m = String.valueOf(datePicker.getMonth() + 1);
						if (m.length()==1){
							m = "0"+m;
						}
						String d = String.valueOf(datePicker.getDayOfMonth());
						if (d.length()==1){
							d = "0"+d;
						}

						// Only the year reaches the field, for example "2006"; the padded month
						// and day are not written.
						edt.setText(""+y);
						dialog.cancel();
					}
				});
		

	Dialog	dialog = builder.create();
		dialog.show();
		
	}
	
	private void showDialog() {
		new AlertDialog.Builder(this)
		.setTitle("头像设置")
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The camera writes to this path through EXTRA_OUTPUT, so onActivityResult
						// reads tempFile rather than the returned intent.
						tempFile = new File(ImageUtils.getImgPathForCurrentTime(getApplicationContext()));
						// 把文件地址转换成Uri格式
						Uri imageUri = null;
						// 激活相机
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						imageUri=Uri.fromFile(tempFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							
							try
							{
								intent.putExtra("return-data", true);
								startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
					}
				})
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		}).show();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 both lead to the crop screen (request 99), whose result reaches
		// setPicToView; 100 and 101 carry city picks.
		switch (requestCode) {

		case PHOTO_REQUEST_TAKEPHOTO:  
			
			// 当选择拍照时调用
			if (resultCode == RESULT_OK && tempFile != null) {
				LogMgr.i("take photo succ |" + tempFile);
				startPhotoZoom(Uri.fromFile(tempFile), 400);
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			// 当选择从本地获取图片时
			if (data != null) {
				// The gallery returns the chosen image URI in data, and that URI is handed to the
				// crop screen.
				LogMgr.i("select photo succ |" + data.getData().toString());
				startPhotoZoom(data.getData(), 400);
			}
			  
			break; 
		case 99:
			// 裁剪返回的结果
			if (data != null)
				setPicToView(data);
			break;
			
		case 100:
			// 接收城市数据，设置到 界面上
			if (CITY_CODE == resultCode) {
				cityName = data.getExtras().getString("cityName"); // 获取城市
				cityCode = data.getExtras().getString("cityCode");
				pName = data.getExtras().getString("pName");
				
				// For the four listed codes the field shows only cityName; every other code is
				// shown as pName, a space, then cityName.
				if (!cityCode.equals("010")&&!cityCode.equals("022")
						&&!cityCode.equals("021")&&!cityCode.equals("023"))
				{
					location.setText(pName+" "+cityName); 
				
				}
				else 
				{						
					location.setText(cityName); 
				
				}
			}
			break;
		case 101:
			// 接收城市数据，设置到 界面上
			if (CITY_CODE == resultCode) {
				cityName = data.getExtras().getString("cityName"); // 获取城市
				// The hometown code stays local, so cityCode keeps tracking only the location
				// field.
				String hometownCode = data.getExtras().getString("cityCode");
				pName = data.getExtras().getString("pName");
				
				if (!hometownCode.equals("010")&&!hometownCode.equals("022")
						&&!hometownCode.equals("021")&&!hometownCode.equals("023"))
				{
					hometown.setText(pName+" "+cityName); 
				
				}
				else 
				{						
					hometown.setText(cityName); 
				
				}
			}
			break; 
		default:
			break;
		} 

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 打开裁剪页面
	 * @param uri
	 * @param size
	 */
private void startPhotoZoom(Uri uri, int size)
{
		// Passes the URI as a string extra img_uri; the crop result returns under request 99. The
		// size argument is not forwarded.
		Intent intent2 = new Intent();
		intent2.setClass(this, ImageCropActivity.class);
		String uriString = uri.toString();
		intent2.putExtra("img_uri", uriString);
		startActivityForResult(intent2, 99);
		}
	
	/**
	 * Reads the cropped file path from img_path, shows a preview, and uploads the file from disk.
	 * An image wider than 200px is scaled to 100x100 regardless of aspect, so 640x480 becomes
	 * 100x100, while a 150px-wide image is shown as is.
	 */
	private void setPicToView(Intent picdata)
	{
			String imgPath = picdata.getStringExtra("img_path");
			if (!TextUtils.isEmpty(imgPath))
			{
				Bitmap photo = BitmapFactory.decodeFile(imgPath);
				

				if (photo.getWidth() > 200)
				{
					photo = Bitmap.createScaledBitmap(photo, 100, 100, true);
				}
				ImageView imm = (ImageView) findViewById(R.id.iv_icon);
				imm.setImageBitmap(photo);
				// Uploads the full file at imgPath, not the scaled preview bitmap.
				upLoadPhoto(imgPath);
			}
		}
		
		

	

/**
 * The quoted 'IMG' is a literal, so the name is IMG_ followed by date and time digits in the
 * pattern order, then ".jpg".
 */
private String getPhotoFileName()
{
	Date date = new Date(System.currentTimeMillis());
	SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	return dateFormat.format(date) + ".jpg";
	} 

	/**
	 * Reads a fixed file under external storage and posts its bytes with AQuery, with
	 * Authorization carrying the userID and Content-Type set to image/jpeg. The callback toasts
	 * the response body and hides the progress view.
	 */
	void update(Bitmap b){
		try {
			
		File file = new File(Environment.getExternalStorageDirectory()+"/zuiqiumi/", "lalalala");
		BufferedInputStream is =new BufferedInputStream(new FileInputStream(file)); 
		// The buffer is sized from the file length cast to int, and a single read call fills it.
		byte[] byte1=new byte[(int) file.length()];
		
		is.read(byte1);
		is.close();
		
		 String url ="http://api.sample-host.example:8001/account/portraitupdate";

			Map<String, Object> param = new HashMap<String, Object>();
			param.put("%entity", byte1);
			// 创建AQuery对象
			AQuery aq = new AQuery(this);
			// 创建AjaxCallback对象

			AjaxCallback<String> cb = new AjaxCallback<String>(){
				@Override
				public void callback (String url, String html, 	AjaxStatus status)
				{
					toast("上传成功"+html);
					Log.d("jjj", html);
					hideRefreshingView();
				}

				};
			cb.header("Authorization", 
			 "XFishingAUTH realm=\"XFishing\",userID=\"" +
			 AppContext.userId +
			 "\"");
			cb.header("Content-Type", "image/jpeg");
			showRefreshingView();
			aq.ajax(url, param, String.class, cb);
			
		
		   
		} catch (Exception e1) {
		}  
	}
	
	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread even
	 * though the upload result comes from a worker thread.
	 */
	private Handler handler=new Handler() 
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
            switch (msg.what) {
			case ULPHOTO:
				// The progress view is hidden before the branch, so it closes on both success and
				// failure.
				hideRefreshingView();
				String resultCode = (String) msg.obj;
				// On "200", the profile is fetched again so the cached profile carries the new
				// picture URL.
				if(resultCode.equals("200"))
				{
					fillprof(AppContext.userId);
					hideRefreshingView();
					showToast("头像上传成功");
				} else{
					
					toast("上传图片失败"+resultCode);
				}
				break;

			default:
				break;
			}
		};
	};
	
	

    
	/**
	 * Reads the file on the calling thread, then runs the network upload on a new thread, because
	 * Android does not allow network access on the main thread. The result code comes back to the
	 * UI through handler.
	 */
	public  void upLoadPhoto(String imgPath){
			 
		UploadPortraitClient portraitHandler=new UploadPortraitClient();
		 File file = new File(imgPath);
		 try {
			BufferedInputStream is =new BufferedInputStream(new FileInputStream(file)); 
			byte[] byte1=new byte[(int) file.length()];
			is.read(byte1);
			is.close();
			showRefreshingView();
			
			 new Thread(new Runnable() {
				 @Override
				 public void run() {

				// Whatever string the client returns is passed on unchanged; only "200" counts as
				// success in handleMessage.
				String resultCode=portraitHandler.uploadPortrait("http://api.sample-host.example:8001/account/portraitupdate", AppContext.userId, byte1);	
				
				Message msg=new Message();
				msg.what=ULPHOTO;
				msg.obj=resultCode;
				handler.sendMessage(msg);
				 }
				 }).start();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 重新获取个人信息并缓存
	 */
	void fillprof(String Id ){
		 
		
		// Unlike fill, this does not touch the form; it only replaces AppContext's cached profile
		// with the server reply.
		String url ="http://api.sample-host.example:8001/account/profile";
		String[] p={"userID"};
		Object[] v={Id};
		doGET(url, p,v, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
					try {
					
					
					AppContext.setmyprof(obj);
				} catch (Exception e) {
				}
				
			}

			@Override
			public void fail(JSONObject obj) {
			}

	
			
		});
		
		
	}
	
	/**
	 * Loads the asset area.plist whole, with the buffer sized by available(), decodes it as UTF-8
	 * and parses it into an XmlDom.
	 */
	void getcitylist(){
		
		try {
			InputStream i=getAssets().open("area.plist");
			int length=i.available();
			byte[] buffer = new byte[length];
			i.read(buffer);		
			XmlDom b=new XmlDom(EncodingUtils.getString(buffer, "UTF-8"));
			i.close();
			b.getElement();
			
		} catch (Exception e) {
		}
		
	}
	
	
}
