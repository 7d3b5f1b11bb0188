/*
 * Shows a ranked list screen for one point-of-interest category and sends taps and searches on to
 * POIListActivity. The category comes from the intent's "type" extra and defaults to 1. The list
 * starts with two fixed rows, "nearby" and "all". After them come the Rank entries loaded from
 * RankDao. Both the adapter and the click listener shift row positions by 2 to index into that
 * data.
 */
package com.cyberia.ls80.activity.gonglue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.RankDao;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.Rank;
import com.cyberia.ls80.widget.SearchBar;

import java.util.ArrayList;

public class POIRankActivity extends BaseActivity {

	/**
	 * Rank entries for the current type; list row n (for n of 2 or more) shows data.get(n - 2).
	 */
	private ArrayList<Rank> data;
	private int type;
	private RankAdapter adapter;
	private String strRankNearby;
	private String strRankAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep the soft keyboard hidden when the screen opens
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.rank_list);
		// Category code: 1 is spot, 2 is restaurant and 3 is hotel, matching the switch below and
		// getTypeString.
		type = getIntent().getIntExtra("type", 1);
		data = new RankDao().selectAll(type);

		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new RankAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, POIListActivity.class);
				int model;
				// Positions 0 and 1 are the fixed rows. For example, tapping position 4 opens
				// data.get(2) with MODEL_OF_IDS and passes the Rank along in the intent.
				switch (position) {
				case 0:
					model = POIListActivity.MODEL_OF_NEARBY;
					break;
				case 1:
					model = POIListActivity.MODEL_OF_ALL;
					break;
				default:
					model = POIListActivity.MODEL_OF_IDS;
					Rank rank = data.get(position - 2);
					intent.putExtra("rank", rank);
					break;
				}
				intent.putExtra("type", type);
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});

		// The "all" row title includes the total record count from the DAO that matches the
		// category.
		switch (type) {
		case 1:
			strRankAll = getString(R.string.rank_all, new SpotDao().getCount());
			break;
		case 2:
			strRankAll = getString(R.string.rank_all, new RestaurantDao().getCount());
			break;
		case 3:
			strRankAll = getString(R.string.rank_all, new HotelDao().getCount());
			break;
		}
		strRankNearby = getString(R.string.rank_nearby, getTypeString());
		setTitle(getString(R.string.recommend_of, getTypeString()));

		SearchBar searchBar = (SearchBar) findViewById(R.id.search_bar);

		searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
			@Override
			public void onSearch(String keyword) {
				// The keyboard is hidden before the list screen opens with the keyword and the
				// search model.
				hideInputKeyboard();
				Intent intent = new Intent(mContext, POIListActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("model", POIListActivity.MODEL_OF_SEARCH);
				intent.putExtra("search_value", keyword);
				startActivity(intent);
			}
		});
	}
	
	private String getTypeString() {
		// Any type other than 1 or 3 falls back to the restaurant label.
		return type == 1 ? getString(R.string.spot) : type == 3 ? getString(R.string.hotel) : getString(R.string.restaurant);
	}

	private final class RankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds two rows for the fixed "nearby" and "all" entries ahead of the ranks.
			return data.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled views are reused as they are; only the title text is set again for each
				// position.
				convertView = View.inflate(mContext, R.layout.rank_list_item, null);
			}
			TextView titleView = (TextView) convertView.findViewById(R.id.title);
			switch (position) {
			case 0:
				titleView.setText(strRankNearby);
				break;
			case 1:
				titleView.setText(strRankAll);
				break;
			default:
				Rank rank = data.get(position - 2);
				titleView.setText(rank.getTitle());
				break;
			}
			return convertView;
		}

	}

}
