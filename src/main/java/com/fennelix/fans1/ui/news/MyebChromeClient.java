/*
 * Mirrors a WebView's page-load progress, reported from 0 to 100, onto the given ProgressBar.
 */
package com.fennelix.fans1.ui.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MyebChromeClient extends WebChromeClient{
	private ProgressBar bar;
	public MyebChromeClient(ProgressBar bar) {
		this.bar = bar;
	}
	  @Override    
      public void onProgressChanged(WebView view, int newProgress) {        
            bar.setProgress(newProgress);   
      }

}
