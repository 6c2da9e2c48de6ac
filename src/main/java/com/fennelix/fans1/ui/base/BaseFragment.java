/*
 * Base fragment for screens with a pull-to-refresh list and JSON over HTTP. getLvInfo runs
 * preRefresh to reset or stop paging, then the subclass's getLvData loads data, and
 * onRefreshComplete updates the list header and footer; mBegainAt holds the paging position, with
 * -1 meaning the last page was reached. doGET sends a request through AQuery and by default also
 * hands a cached copy of an earlier response from the SD card to the same callback; successful
 * requests with values write that cache. A RefreshView overlay is added lazily to the activity's
 * decor view.
 */
package com.fennelix.fans1.ui.base;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.mywidget.RefreshView;
import com.fennelix.fans1.util.ToastMgr;
import com.fennelix.fans1.util.image.SdcardFileHelper;
import com.fennelix.fans1.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BaseFragment  extends Fragment{
	public static final int REFRESH_TYPE_GETNEW = 0;// 第一次进入请求数据
	public static final int REFRESH_TYPE_REFRESH = 1;// 下拉请求数据
	public static final int REFRESH_TYPE_LOADMORE = 2;// 加载更多请求一页
	/**
	 * 0 means start from the beginning and -1 means no more pages; preRefresh uses -1 to refuse a
	 * load-more.
	 */
	public int mBegainAt = 0; // 当前listview/list 的最后一条MSG id
	protected PullToRefreshListView mLv;
	
	protected PullToRefreshListView.OnRefreshListener onRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			getLvInfo(REFRESH_TYPE_REFRESH);
		}
	};

	protected PullToRefreshListView.OnEndItemRefreshListener onEndItemRefreshListener = new PullToRefreshListView.OnEndItemRefreshListener() {
		@Override
		public void onEndItemRefresh() {
			getLvInfo(REFRESH_TYPE_LOADMORE);
		}
	};
	
	/**
	 * Empty hook that subclasses override to fetch data for the given refresh type.
	 */
	protected void getLvData(int refreshType) {
		
	}
	
	public void getLvInfo(int refreshType) {
		int preRefreshRes = preRefresh(refreshType);
		// -1 means a load-more past the last page, so no request is made.
		if (preRefreshRes == -1) {
			return;
		}
		getLvData(refreshType);
	}
	
	public void resetBegainAt() {
		// Footer 4 is also what onRefreshComplete sets after a load-more while pages remain.
		mLv.changeFooterView(4);
		mBegainAt =0;
	}
	
	public int preRefresh(int refreshType) {
		switch (refreshType) {
		case REFRESH_TYPE_GETNEW:
			resetBegainAt();
			showRefreshingView();
			break;
		case REFRESH_TYPE_REFRESH:// 下拉更新操作
			resetBegainAt();
			break;
		case REFRESH_TYPE_LOADMORE://翻页更新
			// Example: once a page has set mBegainAt to -1, the next scroll to the end completes
			// at once as a success and sends nothing.
			if (mBegainAt == -1) {
				onRefreshComplete(refreshType,true);
				return -1;
			}
			break;
		}
		return 0;
	}
	
	protected void onRefreshComplete(int refreshType, boolean isSucc) {
		if(!isSucc)
		{
			ToastMgr.showLong(getActivity(), R.string.pull_to_refresh_update_failed);
		}
		// Checked before the switch, so a pull refresh that reached the end also gets footer 6.
		if (mBegainAt == -1) {//-1为最后一页
			mLv.changeFooterView(6);
		}
		switch(refreshType) {
		case REFRESH_TYPE_REFRESH:
			// Success appends the current time in yyyy-MM-dd HH:mm:ss to the updated label.
			if(isSucc)
				mLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			else
				mLv.onRefreshComplete(getString(R.string.pull_to_refresh_update_failed));
			break;
		case REFRESH_TYPE_LOADMORE:
			if (mBegainAt == -1) {
				mLv.changeFooterView(6);
			} else
				mLv.changeFooterView(4);
			break;
		}
	}
	
	public void doGET(String url, String[] getparam, Object[] value,
			FenviRaActivity.aCallback call) {
		// Parameters are appended only when both arrays exist and have equal lengths; values go
		// through Uri.encode but names do not, e.g. {"id","q"} with {5,"a b"} gives
		// url?id=5&q=a%20b.
		if (getparam != null && value != null && getparam.length == value.length) {
			url += "?";
			for (int i = 0; i < getparam.length; i++) {
				if (i != 0) {
					url += "&";
				}
				url += getparam[i] + "=" + Uri.encode(value[i].toString());
			}
			Log.w("DT", url);
		}
		Log.d("GET", url);
		AQuery aq = new AQuery(getActivity());
		aq.ajax(url, String.class, getcallback(url, call, value));
		// The cached copy is read right after the request is queued, so the callback may get
		// succes twice, once from the cache and once from the network.
		cacheOut(url, value, call);
	}

	public void doGET(String url, String[] getparam, Object[] value,
			FenviRaActivity.aCallback call, boolean f) {
		if (getparam != null && value != null && getparam.length == value.length) {
			url += "?";
			for (int i = 0; i < getparam.length; i++) {
				if (i != 0) {
					url += "&";
				}
				url += getparam[i] + "=" + Uri.encode(value[i].toString());
			}
			Log.w("DT", url);
		}
		Log.d("GET", url);
		AQuery aq = new AQuery(getActivity());
		aq.ajax(url, String.class, getcallback(url, call, value));
		// With f false the cache is not read and only the network reply reaches the callback.
		if (f) {
			cacheOut(url, value, call);
		}
	}

	/**
	 * Folder passed to SdcardFileHelper; cache files sit under it with names built by urlFileName.
	 */
	public String path = "/zuiqiumi/Jsoncache/";
	public void cacheOut(String url, Object[] value, FenviRaActivity.aCallback call) {
		try {
			SdcardFileHelper.makeDir(path);
			String s = SdcardFileHelper.readFileSdcard(path
					+ urlFileName(url, value));
			// An empty read means there is no cache, so the callback is not called.
			if (s.length() == 0) {
				return;
			}
			JSONObject j = new JSONObject(s);
			call.succes(j);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String urlFileName(String url, Object[] value) {
		String[] path = url.split("/");
		String filename = "jsoncache";
		if (path.length >= 2) {
			filename += path[path.length - 1] + path[path.length - 2];
		} else {
			filename += path[path.length - 1];
		}
		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				filename += value[i];
			}
			return filename;
		}
		return filename;
	}
	
	AjaxCallback<String> getcallback(final String url, final FenviRaActivity.aCallback call,
			final Object[] value) { // 回调函数,匿名内部类
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String response, AjaxStatus status) {
				JSONObject json = null;
				try {
					// A response that is not JSON, or null, leaves json null and goes to
					// call.fail(null).
					json = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					call.succes(json);
					Log.i("ys", "call succ" + json.toString());
					// Only requests with values are cached, under the same name cacheOut reads.
					if (value != null) {
						SdcardFileHelper.writeFileSdcard(BaseFragment.this.path
								+ urlFileName(url, value), json.toString());
					}
				} else {
					call.fail(json);
					Log.i("ys", "call failed");
				}
			}
		}; 
		// The AQuery request times out after 10 000 ms.
		cb.url(url).timeout(10000);
		return cb;
	}
	
	private RefreshView refreshView;
	public void addViewInWindowTop(View view) {
		View mRoot = getActivity().getWindow().getDecorView();
		if (mRoot instanceof ViewGroup) {
			((ViewGroup) mRoot).addView(view);
		}
	}
	
	private void initRefreshingView() {
		// Created once per fragment and added hidden to the window's decor view, so when shown it
		// covers the whole screen.
		if (refreshView == null) {
			refreshView = new RefreshView(getActivity());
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
		// Creates the view first if needed, so hiding works even before any show.
		initRefreshingView();
		refreshView.dismiss();
	}
	
}
