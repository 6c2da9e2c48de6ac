package com.fennelix.fans1.ui.news;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Keeps links inside the news WebView and hides the loading overlay (showhide) once the page has
 * finished loading.
 */
public class MyWebViewClient extends WebViewClient {
	private RelativeLayout loading;

	public MyWebViewClient(RelativeLayout loading) {
		this.loading = loading;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}
}
