/*
 * Overlay that shows either three text lines or a single failure line, and fades out when
 * dismissed by a tap or after a delay. isShown guards show and nShow, so a call while the overlay
 * is visible changes nothing until dismiss clears it. hideRefreshView schedules dismiss on
 * dismissHandler, and both it and dismiss cancel anything pending, so only the latest schedule can
 * fire.
 */
package com.fennelix.fans1.ui.subject;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.R;

public class RefreshView extends RelativeLayout {
  private TextView logmsg,content,message,n_checkin;
  /**
   * Set by show and nShow, and cleared only by dismiss.
   */
  private boolean isShown;
  private Animation fadein, fadeout;
  private RelativeLayout refreshBackgroundRl;
  private LinearLayout is_show;
  private final Handler dismissHandler = new Handler();

  public RefreshView(Context context) {
    super(context);
    loadView(context);
  }

  public RefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadView(context);
  }

  /**
   * Both constructors call this. It inflates the layout into this view itself, so findViewById
   * finds the children.
   */
  private void loadView(Context context) {
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_show_tips, this, true);
    refreshBackgroundRl = (RelativeLayout) findViewById(R.id.rl_show_tips);
    refreshBackgroundRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    logmsg = (TextView)findViewById(R.id.qiandao1);
    content = (TextView)findViewById(R.id.qiandao2);
    message = (TextView)findViewById(R.id.qiandao3);
    is_show = (LinearLayout)findViewById(R.id.ll_qiandao);
    n_checkin = (TextView)findViewById(R.id.qiandao_n);
    initializeAnimation();
  }

  private void initializeAnimation() {
    fadein = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
    fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
  }

  public void show(String t1,String t2,String t3) {
    if (!isShown) {
    	is_show.setVisibility(View.VISIBLE);
    	n_checkin.setVisibility(View.GONE);
    	// Concatenating with "" turns a null argument into the text "null".
    	logmsg.setText(t1+"");
    	content.setText(t2+"");
    	message.setText(t3+"");
      isShown = true;
      setVisibility(VISIBLE);
    }
  }
  /**
   * Shows the failure message instead of the three lines, only while the overlay is hidden.
   */
  public void nShow(){
	  if(!isShown){
		  is_show.setVisibility(View.GONE);
		  n_checkin.setVisibility(View.VISIBLE);
		  isShown = true;
		  setVisibility(VISIBLE);
	  }
	  
  }
  /**
   * A count up to 5 dismisses after 8 seconds, and a higher count after 4 seconds. The Handler
   * uses the Looper of the thread that created the view. A new call or an earlier close cancels
   * any pending delayed dismiss.
   */
  public void hideRefreshView(int count){
	  dismissHandler.removeCallbacksAndMessages(null);
	  if (count<=5) {
	    dismissHandler.postDelayed(new Runnable() {
	      public void run() {
	        dismiss();
	      }
	    }, 8 * 1000);
	  }
	  else if (count>5) {
		    dismissHandler.postDelayed(new Runnable() {
		      public void run() {
		        dismiss();
		      }
		    }, 4 * 1000);
		  }
  }

  public void dismiss() {
    dismissHandler.removeCallbacksAndMessages(null);
    if (isShown) {
      isShown = false;
      setVisibility(View.GONE);
      // Stops any running animation so that the fade-out starts fresh.
      clearAnimation();
      startAnimation(fadeout);
    }
  }
}
