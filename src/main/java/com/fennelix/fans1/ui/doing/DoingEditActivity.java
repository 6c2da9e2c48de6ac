/*
 * Runs a form for publishing an activity and posts it to the server as JSON. The city field opens
 * a city list for a result, and onActivityResult stores the chosen city code that checkInput
 * requires. Sending runs submit(), which validates through checkInput(), builds the body with
 * getreq(), and on success finishes with RESULT_OK for the caller to reload. The close button
 * shows a confirm overlay through showdailog and hidedailog, which share the overlay views and
 * both button colours.
 */
package com.fennelix.fans1.ui.doing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.mywidget.myDateInput;
import com.fennelix.fans1.ui.citylist.CitysListActivity;

import java.text.SimpleDateFormat;
import java.util.Random;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class DoingEditActivity extends FenviRaActivity {
	EditText name, city, addr, charge, pnum, discribe;
	myDateInput datebegin, datedeadline, datestopjion;
    RelativeLayout dailog,dailogg;
	Context context;
	ImageView pp1, pp2;
    RadioGroup type;
	/**
	 * send posts the form; close leaves or asks first; done and cancle are the overlay's confirm
	 * and dismiss buttons; impl is its prompt text.
	 */
	TextView send, close, done, cancle, impl;// 发送，取消
	Button map;
	Adaptercity cityAdapter;
	int cityy = 0;
	/**
	 * Modes for showdailog: CANCLE makes confirm leave the form, and DONE makes confirm submit it.
	 */
	static int CANCLE = 1;
	static int DONE =  2;
	 private static final int CITY_CODE = 4;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_activity_edit);
		context = this;
		
     		dailog = (RelativeLayout) findViewById(R.id.dailog);
     		dailogg = (RelativeLayout) findViewById(R.id.dailogg);
		pp1 = (ImageView) findViewById(R.id.pp1);
		pp2 = (ImageView) findViewById(R.id.pp2);
		done = (TextView) findViewById(R.id.dd);// 确定退出
		cancle = (TextView) findViewById(R.id.cc);// 不退出
		impl = (TextView) findViewById(R.id.textView6);// 提示
		name = (EditText) findViewById(R.id.name);
		type= (RadioGroup) findViewById(R.id.type);
		type.check(R.id.type1);
		city = (EditText) findViewById(R.id.city);
		addr = (EditText) findViewById(R.id.addr);
		charge = (EditText) findViewById(R.id.charge);
		pnum = (EditText) findViewById(R.id.num);
		discribe = (EditText) findViewById(R.id.textView21);
		// Numeric keyboards for the head count and cost fields, whose text getreq sends unchanged.
		pnum.setInputType(InputType.TYPE_CLASS_NUMBER);
		charge.setInputType(InputType.TYPE_CLASS_NUMBER);

		datebegin = new myDateInput(this, R.id.relativeLayout5);
		datedeadline = new myDateInput(this, R.id.relativeLayout6);
		datestopjion = new myDateInput(this, R.id.relativeLayout7);
		datebegin.follow(datedeadline);
		cityAdapter = new Adaptercity(this);
		city.clearFocus();
		// Opens the city list for a result under CITYREQUEST_CODE; the pick comes back through
		// onActivityResult.
		city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoingEditActivity.this, CitysListActivity.class);
				startActivityForResult(intent, CITYREQUEST_CODE);
			}
		});

		 close = (TextView) findViewById(R.id.cancle);
		close.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				// An empty name leaves at once; otherwise a tap either opens the confirm overlay
				// or, if it is already open, closes it.
				if (name.getText().toString().equals("")) {
					finish();
				} else {
					if (dailog.getVisibility() == View.GONE) {
						showdailog(CANCLE);
						close.setTextColor(context.getResources().getColor(
								R.color.red));
						cancle.setText("取消");
						done.setText("确定");
						impl.setText("确定要退出发起活动吗");
					} else {
						hidedailog();
					}
				}
			}

		});

		 send = (TextView) findViewById(R.id.done);
		send.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		map=(Button) findViewById(R.id.map);
		map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(DoingEditActivity.this,
						BaiduMapActivity.class);
				startActivity(intent);

			}
		});

	}

	void showdailog(int Type) {
		dailog.setVisibility(View.VISIBLE);
		dailogg.setVisibility(View.VISIBLE);
		// A tap on the outer overlay dismisses the dialog.
		dailogg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidedailog();
			}
		});
		// Setting a click listener, even null, marks the inner panel clickable, so taps on it are
		// consumed there and do not dismiss the dialog.
		dailog.setOnClickListener(null);
		if (Type == CANCLE) {
			pp1.setVisibility(View.VISIBLE);
			cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					hidedailog();
				}
			});

			done.setOnClickListener(new OnClickListener() {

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

			done.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submit();
				}
			});
		}

	}

	/**
	 * Resets every overlay view and puts both header buttons back to the normal text colour,
	 * undoing the red set when the dialog opened.
	 */
	void hidedailog() {
		dailog.setVisibility(View.GONE);
		dailogg.setVisibility(View.GONE);
		pp1.setVisibility(View.GONE);
		pp2.setVisibility(View.GONE);
		send.setTextColor(context.getResources().getColor(R.color.text));
		close.setTextColor(context.getResources().getColor(R.color.text));
	}

	/**
	 * Checks the fields in a fixed order and reports only the first failure, so later errors show
	 * one at a time on later sends. A value of -1 from getunixtime fails the begin and end checks.
	 * The sign-up date has no such check: -1 is never greater than the end time, so it passes and
	 * is sent as "-1". Example: begin 1000 and end 900 fails the begin-before-end check.
	 */
	boolean checkInput() {
		boolean pass = false;
		String s = name.getText().toString();
		if (s == null || s.length() == 0) {
			Dialog("活动名称不能为空");
			setfocus(name);
			hidedailog();

		} else if ((s = discribe.getText().toString()) == null
				|| s.length() == 0) {
			Dialog("活动内容不能为空");
			setfocus(discribe);
			hidedailog();
		} else if ((s = city.getText().toString()) == null || s.length() == 0 || cityCode == null) {
			Dialog("活动城市不能为空");
			setfocus(city);
			hidedailog();
		} else if ((s = addr.getText().toString()) == null || s.length() == 0) {
			Dialog("地址不能为空");
			setfocus(addr);
			hidedailog();
		}

		else if (datebegin.getunixtime() == -1) {
			Dialog("举行时间不能为空");
			hidedailog();
		} else if (datedeadline.getunixtime() == -1) {
			Dialog("结束时间不能为空");
			hidedailog();
		}

		else if (datebegin.getunixtime() > datedeadline.getunixtime()) {
			Dialog("举行时间不能大于结束时间");
			hidedailog();
		} else if (datestopjion.getunixtime() > datedeadline.getunixtime()) {
			Dialog("报名截止日期不能大于活动结束时间");
			hidedailog();
		} else {
			pass = true;

		}

		return pass;
	}

	/**
	 * Nothing is posted unless every check passes. The form closes only in the success callback;
	 * on failure it stays open with its input for another try.
	 */
	void submit() {
		if (checkInput())
		{
			String url="http://api.service.example:8001/activity/publish";
			JSONObject jj=new JSONObject();
			try {
				// If the put fails, the error is logged and the request goes out without the
				// activityPublishInfo key.
				jj.put("activityPublishInfo",getreq());
			} catch (Exception e) {
				Log.d("jjj", "2:"+e.toString());  
			}
			
			Log.d("jjj", jj.toString());  
		
			showRefreshingView();
			doPOST(url, jj, new aCallback() {
				
				@Override
				public void succes(JSONObject obj) {
					toast("提交成功");  
					Intent resultIntent=new Intent();
					// -1 is Activity.RESULT_OK, which the list screen reloads on.
					setResult(-1, resultIntent);
					finish();
				}
				
				@Override
				public void fail(JSONObject obj) {
					toast("提交失败,请重新提交");

				}
			});
		}
				
	}
	
	/**
	 * Builds the activityPublishInfo object. Any put that throws is logged, and the keys added
	 * before it are still returned.
	 */
	JSONObject getreq() {
		JSONObject js = new JSONObject();
		try {
		
			// activityId is the 14-digit time with a 0 to 98 random number appended unpadded. A
			// suffix of 7 gives 15 characters and 42 gives 16. "HH" is the 24-hour clock, so 9 am
			// and 9 pm give different digits.
			long t=System.currentTimeMillis();		
			String time=new SimpleDateFormat("yyyyMMddHHmmss").format(t);   
			int ram= new Random().nextInt(99);
			Log.d("jjj",time+ram);  
            js.put("activityId",time+ram);  
			js.put("creatorId", AppContext.userConfig.getUserId());
			js.put("subject", name.getText().toString());
			js.put("activityContent", discribe.getText().toString());
			// Maps the checked radio button to a type code that differs from the button order:
			// type2 gives 3, type3 gives 2, type4 gives 5 and type5 gives 4. An unmatched id keeps
			// the default 1.
			byte m=1;
			switch (type.getCheckedRadioButtonId()) {
			case R.id.type1:
				m=1;
				break;
			case R.id.type2:
				m=3;
				break;
			case R.id.type3:
				m=2;
				break;
			case R.id.type4:
				m=5;
				break;

			case R.id.type5:
				m=4;
				break;
			case R.id.type6:
				m=6;
				break;

			default:
				break;
			}
			// The type and the three times are sent as strings; an unset time gives "-1".
			js.put("activityType",m+"");
			js.put("activityBeginTime", datebegin.getunixtime()+"");
			js.put("activityEndTime", datedeadline.getunixtime()+"");
			// cityCode is only set by a city list result, which the check above asks for.
			js.put("cityCode", cityCode+"");
			js.put("activityPlace", addr.getText().toString()+"");

			js.put("activityDeadline", datestopjion.getunixtime()+"");

			// Empty fields are still sent, as "".
			if (pnum.getText().toString() != null) {
				js.put("signupLimit",pnum.getText().toString());
			}
			if (charge.getText().toString() != null) {
				js.put("activityCost", charge.getText().toString());
			}
			
		} catch (Exception e) {
			Log.d("jjj",e.toString());
		}
		
		return js;

	}

	  private static final int CITYREQUEST_CODE = 102;  
	  private String cityName; 
	    private String pName; 
	    private String cityCode; 
	   /**
	    * Only a result under CITYREQUEST_CODE with result code CITY_CODE (4) is read. Any other
	    * code leaves the city text and cityCode unchanged. The field then shows the province and
	    * city names separated by a space.
	    */
	   @Override 
		protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
			switch (requestCode) { 
			case CITYREQUEST_CODE: { 
				if (CITY_CODE == resultCode) { 
					cityName = data.getExtras().getString("cityName"); 
					pName = data.getExtras().getString("pName"); 
					cityCode =  data.getExtras().getString("cityCode"); 
					city.setText(pName + " " + cityName); 
				} 
			} 
				break; 

			default: 
				break; 
			} 

			super.onActivityResult(requestCode, resultCode, data); 
		} 

}
