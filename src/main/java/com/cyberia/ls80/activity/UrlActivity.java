/*
 * Opens a page in the shared HTML screen, taking the title, URL and zoom scale from intent extras;
 * the scale defaults to 1 when absent.
 */
package com.cyberia.ls80.activity;

import android.os.Bundle;

import com.cyberia.ls80.activity.base.BaseHtmlActivity;

public class UrlActivity extends BaseHtmlActivity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_SCALE = "scale";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		
		float scale = getIntent().getFloatExtra(EXTRA_SCALE, 1);
		setScale(scale);
		
		String url = getIntent().getStringExtra(EXTRA_URL);
		loadUrl(url);
	}

}
