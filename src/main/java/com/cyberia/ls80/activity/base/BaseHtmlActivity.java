/*
 * Hosts a WebView under a top bar and progress bar, and subclasses fill it with either a URL or an
 * HTML string. Each load shows the bar at zero and blocks network images; the chrome client
 * advances the bar and hides it at 100, and the view client unblocks images once the page
 * finishes. Links tapped inside a page go to other apps instead. The load methods need the views
 * assigned in onCreate.
 */
package com.cyberia.ls80.activity.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyberia.ls80.R;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.widget.TopBar;

public abstract class BaseHtmlActivity extends Activity {
	private static final String encoding = "utf-8";
	private static final String mimeType = "text/html";
	/**
	 * Shared by every instance; it stays zero until the first onCreate computes it from the screen
	 * width.
	 */
	private static int defaultScale;
	
	protected Context mContext;
	protected TopBar topbar;
	private ProgressBar progressBar;
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_web);
		mContext = this;
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setTitle("BaseHtmlActivity");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		
		webView = (WebView) findViewById(R.id.webView);
		
		// settings
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		// client
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		
		// Example: width 480 gives 480*100/640 = 75, minus 2 = 73; width 720 gives 112. A result
		// of zero or less is computed again on the next create.
		if (defaultScale <= 0) {
			// scale for img which load proportional
			if (Memory.screenWidth < 640) {
				defaultScale = (int) (Memory.screenWidth * 100.0f / 640) - 2;
			} else {
				defaultScale = (int) (Memory.screenWidth * 100.0f / 640);
			}
			Log.d("BaseHtmlActivity", "defaultScale: " + defaultScale);
		}
		webView.setInitialScale(defaultScale);
		webView.requestFocus();
	}

	protected final void setScale(float scale) {
		// Scales the shared base and truncates, e.g. 73 * 1.5 = 109.5 becomes 109.
		int initialScale = (int)(defaultScale * scale);
		Log.d("BaseHtmlActivity", "setScale " + initialScale);
		webView.setInitialScale(initialScale);
	}
	
	protected final void loadUrl(String url) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		Log.d("WebView", "loadUrl: " + url);
		// 页面加载完成后再加载网络图片
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}
	
	protected final void loadHtmlContent(String html) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		Log.d("WebView", "loadData: "+html);
		// 页面加载完成后再加载网络图片
		webView.getSettings().setBlockNetworkImage(true);
		// With a null base URL, the string is rendered as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
	}
	
	protected void onImgSrcLoad(String imgSrc) {
	}
	
	/** 页面内的链接交给外部应用打开 */
	private final WebViewClient webViewClient = new WebViewClient() {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有能打开该链接的应用时留在本页
			}
			// Returning true keeps the WebView from navigating, even when no app can open the
			// link.
			return true;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			// Only URLs ending exactly in lowercase .jpg or .png reach the hook, so a trailing
			// query string skips it.
			if (url.endsWith(".jpg") || url.endsWith(".png")) {
				onImgSrcLoad(url);
			}
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}
	};
	
	private final WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Hides the bar only at full progress, so it stays visible while a page is partly
			// loaded.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	};
	
}
