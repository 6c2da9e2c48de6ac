/*
 * Shows the installed version name, then fetches a JSON version record and rewrites that text when
 * a newer release exists. The asynchronous callback compares the local name with the remote
 * "version" field using compareVersions. When the remote version is newer, tapping the text opens
 * a confirm dialog, and its upgrade button passes the URL, a save directory and a file name to
 * UpdateUtil.
 */
package com.fennelix.fans1.ui.setActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.UpdateUtil;

import org.json.JSONObject;

public class AboutActivity extends FenviRaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_about);
		setTitle("关于我们");
		// If the package lookup fails, the text keeps its layout value and the update check still
		// runs.
		try {
			String currentVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;

			t(R.id.textView2).setText(
					"此版本是最球迷" + currentVersion + "版");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		checkForUpdate();

	}

	private void checkForUpdate() {

		final String url = "http://share.football-fans.example/download/version.txt";

		AQuery aq = new AQuery(this);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject obj, AjaxStatus status) {
				// A null obj from a failed request, or a missing "version", "url" or "desc" key,
				// lands in the empty catch, so the text from onCreate stays.
				try {
					String currentVersion = AboutActivity.this
							.getPackageManager().getPackageInfo(
									AboutActivity.this.getPackageName(), 0).versionName;
					final String version = obj.getString("version");
					final String urll = obj.getString("url");
					// "|" marks line breaks in the dialog message, so "Fixes|Speed" shows on two
					// lines.
					final String desc = obj.getString("desc").replace("|", "\n");
					if (compareVersions(currentVersion, version) < 0) {
						t(R.id.textView2)
								.setText(
										"此版本是最球迷" + currentVersion + "版,最新版本为"
												+ version + "，点击此处升级");
						t(R.id.textView2).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										AlertDialog.Builder dialog = new AlertDialog.Builder(
												AboutActivity.this);
										dialog.setTitle("发现新版本,是否升级？")
												.setMessage(desc)
												.setPositiveButton(
														"升级",new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,int which){
																String savePath = AboutActivity.this
																		.getApplicationContext()
																		.getCacheDir()
																		.getAbsolutePath();
																// Downloads go to the cache directory unless
																// external storage is mounted.
																if (Environment
																		.getExternalStorageState()
																		.equals(Environment.MEDIA_MOUNTED)) {
																	savePath = "/sdcard/appdata/download";
																}
																UpdateUtil updateUtil = new UpdateUtil(
																		AboutActivity.this,
																		urll,
																		savePath,
																		urll.substring(urll.lastIndexOf("/") + 1));
																updateUtil.showDownloadDialog();
																dialog.cancel();
															}
														})
												.setNegativeButton(
														"暂不升级",new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,int which){
																dialog.cancel();
															}
														});
										dialog.show();
									}
								});
					} else {
						t(R.id.textView2).setText(
								"此版本是最球迷" + currentVersion + "版,已是最新版本");
					}
				} catch (Exception e) {
				}
			}

		});
	}

	/**
	 * Compares dot-separated parts in order and pads the shorter version with "0", so "1.2" equals
	 * "1.2.0" and "1.2" is below "1.10" because 2 < 10. A part that is not an integer is compared
	 * as text with compareTo, which can return any sign-carrying int, so callers test only the
	 * sign.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				int m = Integer.parseInt(p), n = Integer.parseInt(q);
				c = m == n ? 0 : (m < n ? -1 : 1);
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
