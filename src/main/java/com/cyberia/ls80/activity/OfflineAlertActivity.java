/*
 * Shows a screen with a title and message taken from the launching intent. Either button closes
 * it, and the settings button also turns offline mode off first.
 */
package com.cyberia.ls80.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.data.Memory;

public class OfflineAlertActivity extends Activity {
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MSG = "msg";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_alert);
		
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		((TextView)findViewById(R.id.txtTitle)).setText(title);
		((TextView)findViewById(R.id.txtMessage)).setText(getIntent().getStringExtra(EXTRA_MSG));
		
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons share this listener, so the id decides whether offline mode is
				// cleared before closing; cancel only finishes.
				if (v.getId() == R.id.btnSetting) {
					// 切回在线模式
					Memory.isOfflineMode = false;
				}
				finish();
			}
		};
		findViewById(R.id.btnSetting).setOnClickListener(l);
		findViewById(R.id.btnCancel).setOnClickListener(l);
	}
}
