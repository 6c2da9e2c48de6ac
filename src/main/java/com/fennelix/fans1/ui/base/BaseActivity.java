/*
 * Base activity that registers each instance with AppManager on create and removes it on destroy,
 * shows a loading dialog as soon as it is created and dismisses it on destroy, and refills userId
 * from the saved config on resume when auto login is on. Subclasses get toast helpers, a spinner
 * progress dialog, navigation helpers with slide animations, and executeReq, which queues a
 * 20-second TIMEOUT message on the caller's Handler before invoking the service wrapper with that
 * same Handler.
 */
package com.fennelix.fans1.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.AppManager;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.ToastMgr;
import com.fennelix.fans1.widget.LoadingDialog;

import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;

public class BaseActivity extends Activity{
	/**
	 * Message codes for the Handler given to executeReq; TIMEOUT is delivered 20 seconds after the
	 * request unless removed from the handler first.
	 */
	protected static final int GETMSG = 0;
	protected static final int TIMEOUT = 1;
	/**
	 * Result codes for showTost; each value matches a case there, e.g. T_TO (4) shows the
	 * connection-timeout string.
	 */
	protected static final int T_SUCC = 0;
	protected static final int T_EPT = 1;
	protected static final int T_CE = 2;
	protected static final int T_GF = 3;
	protected static final int T_TO = 4;
	protected static final int T_FAIL = 5;
	protected static final int T_EU = 6;
	protected static final int T_SF = 7;
	
	protected LoadingDialog baseDialog;
	protected ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog is shown on every create; subclasses dismiss it through
		// cancelBaseDialog, and onDestroy dismisses it if it is still showing.
		showBaseDialog();
		AppManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// userId can be empty, e.g. after the process is recreated; with auto login on it is
		// refilled from the stored config.
		if (AppContext.userConfig.getAutoLogin()&&AppContext.userId.equals("")) {
			AppContext.userId=AppContext.instance().getUserConfig().getUserId();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelBaseDialog();
		AppManager.getInstance().finishActivity(this);
	}
	
	protected void showBaseDialog(){
		baseDialog = new LoadingDialog(this, R.style.dialog_loading);
		baseDialog.show();
	}
	
	public void showToast(String string){
		ToastMgr.showShort(getApplicationContext(), string);
	}
	
	protected void showTost(int t){
		switch (t) {
		case 0:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_succ);
			break;
		case 1:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_noempty);
			break;
		case 2:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_connectionexception);
			break;
		case 3:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_noresult);
			break;
		case 4:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_connectiontimeout);
			break;
		case 5:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_fail);
			break;
		case 6:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_error_unknown);
			break;
		case 7:
			ToastMgr.showShort(getApplicationContext(), R.string.alert_send_failed);
			break;
		}
	}
	
	public void showCode(int code){
		ToastMgr.showShort(getApplicationContext(), "错误信息:"+code);
	}
	
	@SuppressWarnings("static-access")
	public static void executeReq(Handler handler,Object req) {
		// The timeout is queued first, so it is already pending when the service call starts and
		// arrives 20 000 ms later on the same handler.
		handler.sendEmptyMessageDelayed(TIMEOUT, 20*1000);
		ServiceInterfaceWrapper.instance().invokeService(req, handler);
	}
	
	protected void cancelBaseDialog(){
		// baseDialog is created in onCreate, so this relies on onCreate having run.
		if (baseDialog.isShowing()) {
			baseDialog.dismiss();
		}
	}
	
	public void showProDialog(int id){
		String string = this.getResources().getString(id);
		// Each call creates a new dialog and replaces the field, so cancelProDialog only dismisses
		// the most recent one.
		progressDialog = new ProgressDialog(this,R.style.AppBaseTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        progressDialog.setIndeterminate(false);  
        progressDialog.setCancelable(true); 
        progressDialog.setMessage(string);
        progressDialog.show();
	}
	
	public void showProDialog(String s){
		progressDialog = new ProgressDialog(this,R.style.AppBaseTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        progressDialog.setIndeterminate(false);  
        progressDialog.setCancelable(true); 
        progressDialog.setMessage(s);
        progressDialog.show();
	}
	
	public void cancelProDialog(){
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
    
	protected void openActivity(Class<?> activity){
		openActivity(activity, null);
	}
	
	protected void openActivityForResult( Class<?> pClass,int requestId,Bundle pBundle){
		Intent intent = new Intent();
		// A null bundle starts the activity with no extras.
		if (pBundle != null){
			intent.putExtras(pBundle);
		}
		intent.setClass(getApplicationContext(), pClass);
		startActivityForResult(intent,requestId);	
		// Called right after starting so the slide pair replaces the default transition;
		// onBackPressed uses the mirrored pair.
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	protected void openActivity(Class<?> pClass,Bundle pBundle){
		Intent intent = new Intent();
		if (pBundle != null){
			intent.putExtras(pBundle);
		}
		intent.setClass(getApplicationContext(), pClass);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
	}
	
	/*
	 * Button  onclick
	 */
	public void onBackPressed(View v) {
		// Lets a layout button reach this through onClick, giving it the same animated back as the
		// system key.
		onBackPressed();
	}
}
