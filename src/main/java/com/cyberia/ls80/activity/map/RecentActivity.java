package com.cyberia.ls80.activity.map;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyberia.ls80.R;
import com.cyberia.ls80.util.HandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图最近搜索列表(MapFavoActivityGroup中的一页)
 */
public class RecentActivity extends Activity {
	private static final String RECENT_SEARCH_VALUE = "recent search value";

	private List<Map<String, String>> recentData = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_layout);
		// Registered under the name that MapFavoActivityGroup's clear button looks up.
		HandlerManager.putHandler(RecentActivity.class.getName(), handler);

		// MMapActivity保存的最近搜索
		MMapActivity.loadRecentSearch(this, recentData);
		ListView list = (ListView) findViewById(R.id.recent_list);
		adapter = new SimpleAdapter(this, recentData, R.layout.simple_text_item,
				new String[] { "searchValue" }, new int[] { R.id.name });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 交给地图页面搜索
				Handler mapHandler = HandlerManager.getHandler(MMapActivity.class.getName());
				if (mapHandler != null) {
					Message msg = mapHandler.obtainMessage();
					// The position indexes recentData directly, because the list has no header
					// rows.
					msg.obj = recentData.get(position).get("searchValue");
					mapHandler.sendMessage(msg);
				}
				// Finishes the hosting group, not just this page, so the user goes back to the map
				// that received the search.
				getParent().finish();
			}
		});
	}

	/**
	 * 清除最近搜索
	 */
	private Handler handler = new Handler() {
		// Any message clears the list. It clears the in-memory list, the adapter and the stored
		// preference together, so a reopened page also starts empty.
		@Override
		public void handleMessage(Message msg) {
			recentData.clear();
			adapter.notifyDataSetChanged();
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RecentActivity.this).edit();
			edit.remove(RECENT_SEARCH_VALUE);
			edit.commit();
		}
	};
}
