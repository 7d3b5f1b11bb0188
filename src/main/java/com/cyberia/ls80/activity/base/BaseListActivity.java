/*
 * Base for list screens: sets a list layout with a top bar and a bitmap body background, and
 * forwards item clicks to onListItemClick for subclasses to override. Helpers attach an adapter,
 * add a view into the frame above the list, or replace the background with a plain colour.
 */
package com.cyberia.ls80.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.util.ImageUtil;
import com.cyberia.ls80.widget.TopBar;

public class BaseListActivity extends Activity {
	protected Context mContext;
	protected TopBar topbar;
	protected ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_list);
		
		mContext = this;
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setTitle("BaseListActivity");
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Passes on only the row view, position and id, dropping the parent.
				onListItemClick(v, position, id);
			}
		});
		
		// background
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_body);
		Drawable d = ImageUtil.expandDrawable(bm, true, true);
		findViewById(R.id.mainLayout).setBackgroundDrawable(d);
	}
	
	protected final void addViewAboveList(View v) {
		FrameLayout container = (FrameLayout) findViewById(R.id.container);
		container.addView(v);
	}

	protected final void setListAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}
	
	/**
	 * Empty by default, so clicks do nothing until a subclass overrides this.
	 */
	protected void onListItemClick(View v, int position, long id) {
	}
	
	/**
	 * Replaces the bitmap background set in onCreate, since both target mainLayout; argb is a
	 * packed colour int.
	 */
	protected final void setBgColor(int argb) {
		findViewById(R.id.mainLayout).setBackgroundColor(argb);
	}
	
}
