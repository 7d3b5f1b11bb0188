/*
 * Lists spots, restaurants or hotels, chosen by the intent's "type" extra (1 spot, 2 restaurant, 3
 * hotel), using one of four "model" queries: all, nearby, a rank's ids, or a keyword search.
 * onCreate reads both extras and sets the title. It then either loads rows at once through
 * initData or, in nearby mode, waits for a "location changed" broadcast before loading and sorting
 * them by distance. initData swaps the shared data field, which the adapter, the map button and
 * row clicks read each time they run. For spot rows, a background AsyncRequest thread fetches
 * have-been and want-go counts, writes them to the row and SpotDao, and is stopped in onDestroy.
 */
package com.cyberia.ls80.activity.gonglue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.LushuApp;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.activity.map.POIMapActivity;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.Hotel;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Rank;
import com.cyberia.ls80.entity.Restaurant;
import com.cyberia.ls80.entity.Spot;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.parser.RoundCornerImageParser;
import com.cyberia.ls80.util.DistanceCalculator;
import com.cyberia.ls80.util.ImageUtil;
import com.cyberia.ls80.util.POIDistanceComparator;
import com.cyberia.ls80.util.StringUtil;
import com.cyberia.ls80.widget.SearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class POIListActivity extends BaseActivity {

	/**
	 * Values of the "model" extra; they pick the DAO query in initData and the way the title is
	 * built.
	 */
	public static final int MODEL_OF_ALL = 0;
	public static final int MODEL_OF_NEARBY = 1;
	public static final int MODEL_OF_IDS = 3;
	public static final int MODEL_OF_SEARCH = 4;

	private int model;
	private String title;
	private Rank rank;
	private int type;
	private String searchValue;
	private RoundCornerImageParser imgParser = new RoundCornerImageParser();
	private POIAdapter adapter;
	/**
	 * initData replaces this reference rather than refilling the list; the adapter and map button
	 * read the field on each use, so they see the latest list.
	 */
	private ArrayList<POI> data = new ArrayList<POI>();
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast reloads the whole list for the type and re-sorts it, so a later
			// location fix re-orders the rows rather than appending to them.
			if (intent.getAction().equals("location changed")) {
				initData();
				distanceFilter();
				adapter.notifyDataSetChanged();
				hideProgress();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep the soft keyboard hidden when the screen opens
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.poi_list);
		// With the extras missing, type falls back to 1 (spot) and model to MODEL_OF_ALL.
		type = getIntent().getIntExtra("type", 1);
		model = getIntent().getIntExtra("model", MODEL_OF_ALL);
		if (model == MODEL_OF_ALL) {
			title = getString(R.string.all) + getTypeString();
		}
		if (model == MODEL_OF_IDS) {
			// Ids mode needs a "rank" extra; its title becomes the screen title and its ids drive
			// the query.
			rank = (Rank) getIntent().getSerializableExtra("rank");
			title = rank.getTitle();
		}
		if (model == MODEL_OF_SEARCH) {
			searchValue = getIntent().getStringExtra("search_value");
			title = getString(R.string.search_of, getTypeString());
		}

		// Nearby mode defers loading, so data stays empty (getCount gives 0) until the broadcast
		// arrives; the receiver is registered before the location is requested so the answering
		// broadcast can be received.
		if (model == MODEL_OF_NEARBY) {
			title = getString(R.string.nearby_of, getTypeString());
			IntentFilter filter = new IntentFilter();
			filter.addAction("location changed");
			registerReceiver(receiver, filter);
			LushuApp app = (LushuApp) getApplication();
			app.requestLocation();
			showProgress(R.string.locationing);
		} else {
			initData();
		}

		setTitle(title);

		// Built after any immediate load; its initializer also starts the counts worker thread.
		adapter = new POIAdapter();
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				POI poi = adapter.getItem(position);
				Intent intent = new Intent(mContext, POIDetailActivity.class);
				intent.putExtra("poi", poi);
				intent.putExtra("poi_type", type);
				startActivity(intent);
			}
		});

		SearchBar searchBar = (SearchBar) findViewById(R.id.search_bar);

		// Only search mode shows the bar; each new keyword replaces searchValue and reruns the
		// keyword query.
		if (model == MODEL_OF_SEARCH) {
			searchBar.setVisibility(View.VISIBLE);
			searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
				@Override
				public void onSearch(String keyword) {
					hideInputKeyboard();
					searchValue = keyword;
					initData();
					adapter.notifyDataSetChanged();
				}
			});
		}

		Button mapButton = new Button(mContext);
		mapButton.setBackgroundResource(R.drawable.btn_to_map_selector2);
		mapButton.setText(R.string.map);
		mapButton.setTextColor(Color.WHITE);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, POIMapActivity.class);
				// The list current at click time is sent, so in nearby mode it is the
				// distance-sorted one.
				intent.putExtra("data", data);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		addRightView(mapButton);
	}

	/**
	 * Any type other than 1 or 3 maps to the restaurant label.
	 */
	private String getTypeString() {
		return type == 1 ? getString(R.string.spot) : type == 3 ? getString(R.string.hotel) : getString(R.string.restaurant);
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only in nearby mode, so it is unregistered only then.
		if (model == MODEL_OF_NEARBY) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
		// Stops the counts worker thread.
		adapter.release();
		imgParser.finish();
	}

	/**
	 * Picks a DAO by type and a query by model; nearby mode uses selectAll and relies on
	 * distanceFilter for order, and an unknown type or model leaves data unchanged.
	 */
	private void initData() {
		switch (type) {
		case 1:
			SpotDao spotDao = new SpotDao();
			switch (model) {
			case MODEL_OF_ALL:
				data = spotDao.selectAll();
				break;
			case MODEL_OF_NEARBY:
				data = spotDao.selectAll();
				break;
			case MODEL_OF_IDS:
				data = spotDao.selectByIds(rank.getIds());
				break;
			case MODEL_OF_SEARCH:
				data = spotDao.selectByKeyword(searchValue);
				break;
			}
			break;
		case 2:
			RestaurantDao restDao = new RestaurantDao();
			switch (model) {
			case MODEL_OF_ALL:
				data = restDao.selectAll();
				break;
			case MODEL_OF_NEARBY:
				data = restDao.selectAll();
				break;
			case MODEL_OF_IDS:
				data = restDao.selectByIds(rank.getIds());
				break;
			case MODEL_OF_SEARCH:
				data = restDao.selectByKeyword(searchValue);
				break;
			}
			break;
		case 3:
			HotelDao hotelDao = new HotelDao();
			switch (model) {
			case MODEL_OF_ALL:
				data = hotelDao.selectAll();
				break;
			case MODEL_OF_NEARBY:
				data = hotelDao.selectAll();
				break;
			case MODEL_OF_IDS:
				data = hotelDao.selectByIds(rank.getIds());
				break;
			case MODEL_OF_SEARCH:
				data = hotelDao.selectByKeyword(searchValue);
				break;
			}
			break;
		}
	}

	/**
	 * Sorts data in place with POIDistanceComparator; no rows are removed.
	 */
	private void distanceFilter() {
		Collections.sort(data, new POIDistanceComparator());
	}

	/**
	 * A single worker that fetches have-been and want-go counts for spot rows off the UI thread,
	 * one queued row at a time.
	 */
	class AsyncRequest implements Runnable {

		private LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();// put在UI线程，不能阻塞
		private volatile boolean isExit = false;
		private volatile Thread worker;

		public void put(POI poi, ViewHolder vh) {
			try {
				queue.put(new Object[] { poi, vh });
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// Kept so exit can interrupt a blocked take.
			worker = Thread.currentThread();
			SpotDao spotDao = new SpotDao();
			while (!isExit) {
				try {
					Object[] values = queue.take();
					final POI poi = (POI) values[0];
					final ViewHolder vh = (ViewHolder) values[1];
					// If the row was rebound to another POI while this request waited, the tag no
					// longer matches and the request is dropped without a network call.
					if (poi.equals(vh.haveBeenView.getTag())) {
						String result = HttpData.getAmountOfWantGoAndHaveBeen(poi.getServerId()).getResult().toString();
						JSONObject json = new JSONObject(result);
						JSONArray array = new JSONArray(json.get("spots").toString());
						// Only the first element of "spots" is read; a missing key or empty array
						// throws, is caught below, and leaves the POI not-new, so it is queued
						// again the next time its row is drawn.
						json = array.getJSONObject(0);
						final int haveBeen = json.getInt("have_been_user");
						final int wantGo = json.getInt("want_to_user");

						// Set only after the counts parsed; setValue then stops queuing this POI.
						poi.setNew(true);
						final Spot spot = (Spot) poi.getTarget();
						spot.setHaveBeen(haveBeen);
						spot.setWantGo(wantGo);
						// Views may only change on the UI thread, so the update is posted, and the
						// tag is checked again there because the row may have been rebound during
						// the network call.
						vh.haveBeenView.post(new Runnable() {
							@Override
							public void run() {
								if (!poi.equals(vh.haveBeenView.getTag())) {
									return;// 该行已显示别的景点
								}
								vh.haveBeenView.setText(getString(R.string.have_been, spot.getHaveBeen()));
								vh.wantGoView.setText(getString(R.string.want_go, spot.getWantGo()));
							}
						});
						spotDao.updateHaveBeenAndWantGo(poi.getServerId(), haveBeen, wantGo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void exit() {
			// The flag is set before the interrupt so the woken loop sees it; if run has not
			// started, worker is null and the flag alone stops the loop from running.
			isExit = true;
			if (worker != null) {
				worker.interrupt();// 唤醒等待中的take
			}
		}

	}

	private final class POIAdapter extends BaseAdapter {

		private Drawable defaultDrawable;
		private AsyncRequest asyncRequest;

		{
			// Runs once per adapter: starts the worker thread and builds the placeholder thumbnail
			// with corner radius 10 that each row gets as its background.
			asyncRequest = new AsyncRequest();
			new Thread(asyncRequest).start();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnail_bg);
			defaultDrawable = new BitmapDrawable(ImageUtil.toRoundCornerNoBorder(bitmap, 10));
		}

		public void release() {
			asyncRequest.exit();
		}

		@Override
		public int getCount() {
			// Covers a DAO returning null.
			return data == null ? 0 : data.size();
		}

		@Override
		public POI getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * All three type areas are hidden and only the one for type is shown; holder fields for
		 * the other types stay null, so setValue must switch on the same type.
		 */
		private ViewHolder initViewHolder(View view) {
			ViewHolder vh = new ViewHolder();
			vh.imgView = (ImageView) view.findViewById(R.id.t_img);
			vh.nameView = (TextView) view.findViewById(R.id.name);
			vh.distView = (TextView) view.findViewById(R.id.dist);

			LinearLayout spotArea = (LinearLayout) view.findViewById(R.id.spot_area);
			spotArea.setVisibility(View.GONE);
			LinearLayout hotelArea = (LinearLayout) view.findViewById(R.id.hotel_area);
			hotelArea.setVisibility(View.GONE);
			LinearLayout restArea = (LinearLayout) view.findViewById(R.id.rest_area);
			restArea.setVisibility(View.GONE);

			switch (type) {
			case 1:
				spotArea.setVisibility(View.VISIBLE);
				vh.spotLabelView = (TextView) spotArea.findViewById(R.id.label);
				vh.haveBeenView = (TextView) spotArea.findViewById(R.id.have_been);
				vh.wantGoView = (TextView) spotArea.findViewById(R.id.want_go);
				break;
			case 2:
				restArea.setVisibility(View.VISIBLE);
				vh.restLabelView = (TextView) restArea.findViewById(R.id.label);
				vh.averageView = (TextView) restArea.findViewById(R.id.average);
				vh.restEvaluationView = (TextView) restArea.findViewById(R.id.evaluation);
				break;
			case 3:
				hotelArea.setVisibility(View.VISIBLE);
				vh.circleView = (TextView) hotelArea.findViewById(R.id.circle);
				vh.starView = (TextView) hotelArea.findViewById(R.id.star);
				vh.hotelEvaluationView = (TextView) hotelArea.findViewById(R.id.evaluation);
				break;
			}
			return vh;
		}

		private void setValue(ViewHolder vh, int position) {

			POI poi = getItem(position);
			// A recycled row is reset to the placeholder, and the thumbnail path is set as the
			// image view's tag before loadBitmap receives the view.
			vh.imgView.setBackgroundDrawable(defaultDrawable);
			vh.imgView.setTag(poi.getThumbnailPath());
			imgParser.loadBitmap(vh.imgView);

			vh.nameView.setText(StringUtil.subString(poi.getName(), 8));

			vh.distView.setText(DistanceCalculator.getDistance(poi.getLa(), poi.getLo()));

			switch (type) {
			case 1:
				Spot spot = (Spot) poi.getTarget();
				vh.spotLabelView.setText(spot.getLabel());
				vh.haveBeenView.setText(getString(R.string.have_been, spot.getHaveBeen()));
				vh.wantGoView.setText(getString(R.string.want_go, spot.getWantGo()));

				// This tag is what AsyncRequest compares with; it is reset on every bind, so a
				// recycled row stops matching its earlier POI.
				vh.haveBeenView.setTag(poi);
				// Counts are fetched only online and only until a fetch for this POI object
				// succeeds; after that the counts stored on its Spot are shown directly.
				if (!Memory.isOfflineMode && !poi.isNew()) {
					asyncRequest.put(poi, vh);
				}

				break;
			case 2:
				Restaurant rest = (Restaurant) poi.getTarget();
				vh.restLabelView.setText(rest.getLabel());
				// An average of "0" is shown as fixed placeholder text instead of the number.
				vh.averageView.setText(getString(R.string.average, rest.getAverage().equals("0") ? "无" : rest.getAverage()));
				vh.restEvaluationView.setText(StringUtil.evaluationConvert(rest.getEvaluation()));
				break;
			case 3:
				Hotel hotel = (Hotel) poi.getTarget();
				vh.circleView.setText(hotel.getCircle());
				vh.starView.setText(hotel.getStar());
				vh.hotelEvaluationView.setText(StringUtil.evaluationConvert(hotel.getEvaluation()));
				break;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A row is inflated only when none is offered for reuse, and its holder is kept in the
			// row's tag so the view lookups run once per row.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.poi_list_item, null);
				vh = initViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setValue(vh, position);
			return convertView;
		}

	}

	/**
	 * Holds one row's views; only the group matching type is filled.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView nameView;
		TextView distView;

		TextView spotLabelView;
		TextView haveBeenView;
		TextView wantGoView;

		TextView restLabelView;
		TextView averageView;
		TextView restEvaluationView;

		TextView circleView;
		TextView starView;
		TextView hotelEvaluationView;

	}

}
