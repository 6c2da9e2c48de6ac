/*
 * Static HTTP GET helpers built on Apache Commons HttpClient, where each attempt creates a new
 * client with getHttpClient and a new request with getHttpGet. getNetBitmap downloads and decodes
 * an image. checkUpdate fetches a JSON version file and reports whether it differs from the
 * installed version. Both fetchers share one loop: up to RETRY_TIME attempts, a one-second sleep
 * after a failure that will be retried, and releaseConnection in finally after each attempt.
 * getUserAgent builds its string once and caches it in a static field.
 */
package com.fennelix.fans1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.fennelix.fans1.util.ImageUtils;
import com.fennelix.fans1.util.LogMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class AppClient {
	public static final String UTF_8 = "UTF-8";

	public static final String ASC = "ascend";
	public static final String DESC = "descend";

	/**
	 * Keys of the map returned by checkUpdate: a download URL string, a Boolean update flag and a
	 * display description.
	 */
	public static final String UPDATE_DOWNLOADURL = "update_download_url";
	public static final String UPDATE_IFUPDATE = "update_if_update";
	public static final String UPDATE_DESC = "update_desc";

	/**
	 * Milliseconds, so both the connect and the read limits are 20 seconds.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;
	// 重试次数
	private final static int RETRY_TIME = 3;

	private static String appUserAgent;

	/**
	 * Joins a fixed prefix, versionName_versionCode, Android, the OS release, the device model and
	 * the app id with slashes. The string is built on the first call and served from appUserAgent
	 * afterwards.
	 */
	public static String getUserAgent(AppContext appContext) {
		if (appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("XFishing.NET");
			ua.append('/' + appContext.getPackageInfo().versionName + '_'
					+ appContext.getPackageInfo().versionCode);
			ua.append("/Android");
			ua.append("/" + android.os.Build.VERSION.RELEASE);
			ua.append("/" + android.os.Build.MODEL);
			ua.append("/" + appContext.getAppId());
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * Sets a default retry handler, 20-second connect and read timeouts and a UTF-8 content
	 * charset on a brand-new client.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		// 设置默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIMEOUT_CONNECTION);
		// 设置 读数据超时时间
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(TIMEOUT_SOCKET);
		// 设置 字符集
		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;
	}

	/**
	 * 创建 HttpGet 并设置 http header
	 * */
	private static GetMethod getHttpGet(String url, String cookie,
			String userAgent) {
		GetMethod httpGet = new GetMethod(url);
		// 设置 请求超时时间
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (uri.getPort() != -1) {
			host = host + ":" + uri.getPort();
		}
		httpGet.setRequestHeader("Host", host);
		return httpGet;
	}

	/**
	 * 获取网络图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @return Bitmap 返回位图
	 */
	public static Bitmap getNetBitmap(String url) throws Exception {
		// Returns null when all attempts fail; exceptions other than HttpException and IOException
		// propagate to the caller.
		Bitmap bitmap = null;
		HttpClient httpClient = null;
		GetMethod httpGet = null;

		// 已重试次数
		int time = 0;
		// With RETRY_TIME 3, a failure on attempt 1 or 2 increments time, sleeps one second and
		// loops. A third failure prints the trace and breaks, so at most three requests are sent.
		do {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, null, null);
				httpClient.executeMethod(httpGet);
				InputStream inStream = httpGet.getResponseBodyAsStream();
				bitmap = ImageUtils.decodeSampledBitmapFromInputStream(
						inStream, 800, 800);
				inStream.close();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						// 休眠1秒
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// Restores the interrupt flag and stops retrying, so the method returns
						// the still-null bitmap.
						Thread.currentThread().interrupt();
						break;
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				break;
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						// 休眠1秒
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						Thread.currentThread().interrupt();
						break;
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				break;
			} finally {
				// 释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		return bitmap;
	}

	/**
	 * Returns an empty map when all three attempts fail, so callers must check for missing keys
	 * before reading UPDATE_IFUPDATE.
	 */
	public static Map<String, Object> checkUpdate(Context context) {
		Map<String, Object> maps = new HashMap<String, Object>();
		HttpClient httpClient = null;
		GetMethod httpGet = null;
		int time = 0;
		do {
			try {
				// Any exception in the attempt, such as a missing JSON field or a null array from
				// readInputStream, is caught below and counts as one failed try.
				String version = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName; // 当前版本
				httpClient = getHttpClient();
				httpGet = getHttpGet(
						"http://share.app.example/download/version.txt", null,
						null);
				httpClient.executeMethod(httpGet);
				InputStream is = httpGet.getResponseBodyAsStream();
				byte[] data = readInputStream(is);
				// Bytes are decoded with the platform default charset, not UTF_8.
				String str = new String(data);
				JSONObject object = new JSONObject(str);
				String nversion = object.getString("version");
				String url = object.getString("url");
				String desc = object.getString("desc");
				LogMgr.e("checkUpdate" + nversion + "_________" + url
						+ "_________" + desc);
				maps.put(UPDATE_DOWNLOADURL, url);
				// The description puts a fixed label, then v and the server version, then | and
				// the server text; version 2.0 with text Fixes gives label v2.0|Fixes.
				maps.put(UPDATE_DESC, "最球迷v" + nversion + "|" + desc);
				// This is an exact string comparison, so any difference, including a server
				// version lower than the installed one, sets the flag to true.
				if (version.equals(nversion)) {
					maps.put(UPDATE_IFUPDATE, false);
				} else {
					maps.put(UPDATE_IFUPDATE, true);
				}
				Log.d("jjj", version);
				break;
			} catch (Exception e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						// 休眠1秒
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// Here an interrupt is only printed, and the loop keeps retrying.
						e1.printStackTrace();
					}
				}
			} finally {
				// 释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		return maps;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks. It returns null on any read error and
	 * closes the stream in every case.
	 */
	private static byte[] readInputStream(InputStream inStream) {
		try {
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}

			byte[] data = outSteam.toByteArray();
			return data;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
