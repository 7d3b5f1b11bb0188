/*
 * Shows two child screens, a recent list and a favorites list, one at a time inside a content area
 * by starting them through the LocalActivityManager and swapping their decor views in. The first
 * child is the recent list, opened at the end of onCreate once the container is found. A clear
 * button in the top bar sends an empty message to the handler that HandlerManager holds under the
 * recent screen's class name, and it is shown only while the recent screen is showing.
 */
package com.cyberia.ls80.activity.map;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.gonglue.FavoriteActivity;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.widget.TopBar;

public class MapFavoActivityGroup extends ActivityGroup {

	/**
	 * Class names serve as the LocalActivityManager ids, so each child screen has one fixed id.
	 */
	private static final String FAVO_CLASS_NAME = FavoriteActivity.class.getName();
	private static final String RECENT_CLASS_NAME = RecentActivity.class.getName();
	private LocalActivityManager localActivityManager;
	private ViewGroup containerView;
	private TopBar topbar;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.base);
		View v = View.inflate(mContext, R.layout.map_favo_layout, null);
		((ViewGroup)findViewById(R.id.container)).addView(v);
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setTitle(R.string.map);
		
		localActivityManager = getLocalActivityManager();
		
		// Only the recent list uses this button, so the two tab listeners below toggle its
		// visibility; the listeners capture it, hence final.
		final Button resetBtn = new Button(mContext);
		resetBtn.setText("清除");
		resetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tell the recent list to clear itself
				Handler handler = HandlerManager.getHandler(RecentActivity.class.getName());
				// If nothing is registered under the recent class's name, the click does nothing;
				// what 0 means is up to that handler.
				if(handler != null){
					handler.sendEmptyMessage(0);
				}
			}
		});
		topbar.addRightView(resetBtn, false);

		// Must be looked up before the first switchActivity call at the end of onCreate, which
		// adds a view into it.
		containerView = (ViewGroup) findViewById(R.id.content);
		findViewById(R.id.to_recent).setOnClickListener(new OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				resetBtn.setVisibility(View.VISIBLE);
				Intent intent = new Intent(mContext, RecentActivity.class);
				switchActivity(RECENT_CLASS_NAME, intent);
			}
		});
		findViewById(R.id.to_favo).setOnClickListener(new OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				resetBtn.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(mContext, FavoriteActivity.class);
				// The favorites screen gets only_poi set to true and show_topbar set to false, for
				// it to read.
				intent.putExtra("only_poi", true);
				intent.putExtra("show_topbar", false);
				switchActivity(FAVO_CLASS_NAME, intent);
			} 
		});
		// The recent list is shown first; the clear button starts out visible, which matches.
		switchActivity(RECENT_CLASS_NAME, new Intent(mContext, RecentActivity.class));
	}
	
	private void switchActivity(String id, Intent intent){
		// startActivity returns the child's window; its decor view replaces everything in the
		// container, so only one child is on screen at a time.
		Window window = localActivityManager.startActivity(id, intent);
		View view = window.getDecorView();
		containerView.removeAllViews();
		containerView.addView(view);
	}
}
