/*
 * showDownloadDialog shows a progress dialog and starts a background thread. The thread streams
 * the url into a .tmp file beside the target and posts progress to a main-thread handler. When the
 * download completes, the .tmp file is renamed to the target. The handler then closes the dialog,
 * shows a toast and opens the installer. Cancel sets a volatile flag: the loop stops and the .tmp
 * file is deleted, with no failure toast. Any other error deletes the .tmp file and reports the
 * failure.
 */
package com.fennelix.fans1.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.fennelix.fans1.util.ToastMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the new version (the url named in version.txt) to the given download dir
 * under the given file name, showing its progress, and then offers the package for install.
 */
public class UpdateUtil {
	private static final String TAG = "UpdateUtil";
	/**
	 * Message codes the download thread sends to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;
	/**
	 * Connect and read timeouts, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;

	private Context mContext;
	private String downloadUrl;
	private String saveDir;
	private String saveFileName;

	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Percent from 0 to 100, written by the download thread and read on the main thread for each
	 * DOWN_UPDATE.
	 */
	private int progress;
	/**
	 * Volatile so the download thread sees the cancel set on the main thread.
	 */
	private volatile boolean interceptFlag = false;
	private File apkFile;

	/**
	 * Bound to the main looper so progress, toasts and the installer run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgress != null)
					mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				dismiss();
				ToastMgr.showShort(mContext, "下载完成: " + apkFile.getAbsolutePath());
				installApk();
				break;
			case DOWN_FAIL:
				dismiss();
				ToastMgr.showShort(mContext, "下载失败，请检查网络");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param url 下载地址
	 * @param dir 保存目录 (if it cannot be made, the app's own download dir is used)
	 * @param fileName 保存的文件名
	 */
	public UpdateUtil(Context context, String url, String dir, String fileName) {
		this.mContext = context;
		this.downloadUrl = url;
		this.saveDir = dir;
		this.saveFileName = fileName;
	}

	/** 显示下载进度对话框并开始下载; 取消即停止下载 */
	public void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		builder.setView(mProgress);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		// The back key cannot close the dialog, so only the cancel button stops the download.
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void dismiss() {
		if (downloadDialog != null && downloadDialog.isShowing())
			downloadDialog.dismiss();
	}

	/** The given dir, or else the app's download dir. */
	private File getSaveDir() {
		if (saveDir != null) {
			File dir = new File(saveDir);
			// The given dir is used only if it exists or can be made, and is writable. Otherwise
			// the external downloads dir is used. When external storage is unavailable,
			// getExternalFilesDir returns null and files/download is used instead.
			if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite())
				return dir;
		}
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null)
			dir = new File(mContext.getFilesDir(), "download");
		dir.mkdirs();
		return dir;
	}

	private void downloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				File tmpFile = null;
				try {
					apkFile = new File(getSaveDir(), saveFileName);
					// A partial download only ever exists under the .tmp name, never under the
					// final one.
					tmpFile = new File(apkFile.getPath() + ".tmp");
					conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// -1 when the server sends no length; progress then stays unchanged (see the
					// check below).
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(tmpFile);
					try {
						byte[] buf = new byte[8192];
						int count = 0;
						int n;
						while (!interceptFlag && (n = is.read(buf)) != -1) {
							os.write(buf, 0, n);
							count += n;
							if (length > 0) {
								// Multiplied as a long so the product cannot overflow int for
								// large files; e.g. 3,000,000 of 6,000,000 bytes gives 50.
								progress = (int) (count * 100L / length);
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}
						}
					} finally {
						os.close();
						is.close();
					}
					// On cancel the partial file is removed and nothing is reported.
					if (interceptFlag) {
						tmpFile.delete();
						return;
					}
					// Removes any earlier download so the rename can take its name.
					apkFile.delete();
					if (!tmpFile.renameTo(apkFile))
						throw new java.io.IOException("cannot rename " + tmpFile);
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (Exception e) {
					Log.e(TAG, "download " + downloadUrl + " failed: " + e);
					if (tmpFile != null)
						tmpFile.delete();
					// An exception caused by cancelling does not show the failure toast.
					if (!interceptFlag)
						mHandler.sendEmptyMessage(DOWN_FAIL);
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	/** 安装下载的包; where the system refuses a file uri the package stays in the download dir. */
	private void installApk() {
		// Only an existing file whose name ends in .apk is offered for install.
		if (!apkFile.exists() || !apkFile.getName().endsWith(".apk"))
			return;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		} catch (Exception e) {
			Log.w(TAG, "cannot open the installer: " + e);
		}
	}
}
