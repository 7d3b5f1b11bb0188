/*
 * Shows a Baidu map centred on the destination and puts spots, hotels and restaurants on it as
 * overlay markers that are lazy-loaded for the visible region from a list filled by a background
 * task. A search area matches names in that list by substring and keeps a comma-separated
 * recent-search history in the default shared preferences, while three filter toggles set each
 * POI's visibility by type and then trigger the lazy load again. A pop-up layer shows the tapped
 * or searched POI and opens its detail screen; it is removed from the map on pause and added back
 * on resume, together with the saved centre and zoom. A "location changed" broadcast adds a
 * location overlay and zooms out until the destination fits around the midpoint. A handler
 * registered under this class's name lets messages open the search area with a value.
 */
package com.cyberia.ls80.activity.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.LushuApp;
import com.cyberia.ls80.activity.base.OnBackPressedListener;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.MapInfo;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.util.GeoHelper;
import com.cyberia.ls80.util.HandlerManager;
import com.cyberia.ls80.widget.ElasticInterpolator;
import com.cyberia.ls80.widget.MapPopLayer;
import com.cyberia.ls80.widget.SearchBar;
import com.cyberia.ls80.widget.ToggleView;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.ManagedOverlayGestureDetector;
import de.android1.overlaymanager.ManagedOverlayItem;
import de.android1.overlaymanager.OverlayManager;
import de.android1.overlaymanager.ZoomEvent;
import de.android1.overlaymanager.lazyload.LazyLoadCallback;
import de.android1.overlaymanager.lazyload.LazyLoadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnBackPressedListener so that back first closes the search area or the filter pop-up
 * before the default back handling runs.
 */
public class MMapActivity extends MapActivity implements OnBackPressedListener {

	private Context mContext;
	private BMapManager mMgr;
	/**
	 * Null until the first onPause saves the map centre and zoom into it; onResume restores them
	 * only when it is set.
	 */
	private MapInfo mapInfo;
	private MapView mapView;
	private MapController mMapController;
	/**
	 * Created on the first location broadcast and added to the map overlays only once.
	 */
	private MyLocationOverlay myOverlay;
	private MKSearch mSearch;
	/**
	 * Built in createOverlayWithListener; its lazy-load callback turns the POIs in data that fall
	 * in the visible bounds into marker items.
	 */
	private POIManagedOverlay pOverlay;
	private OverlayManager oMgr;
	private MapPopLayer layer;
	private POIAdapter adapter;
	private SimpleAdapter recentAdapter;
	/**
	 * Every loaded POI; it is empty until GetDataTask finishes, so search and lazy load find
	 * nothing before then, and the task replaces the whole list at once.
	 */
	private List<POI> data = new ArrayList<POI>();
	/**
	 * Rows for the recent-search list, each a map holding the key "searchValue" that recentAdapter
	 * binds to R.id.name.
	 */
	private List<Map<String, String>> recentData = new ArrayList<Map<String, String>>();
	private ViewGroup searchArea;
	private ViewGroup topArea;
	private ViewGroup filterPop;
	private Animation filterShowAnim, filterHideAnim;
	/**
	 * These flags mirror the three filter toggles and are applied again after each data load,
	 * because the load brings new POI objects.
	 */
	private boolean isShowSpot = true;
	private boolean isShowHotel = true;
	private boolean isShowRest = true;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the one added to the IntentFilter in onCreate.
			if (intent.getAction().equals("location changed")) {
				if (myOverlay == null) {
					myOverlay = new MyLocationOverlay();
					mapView.getOverlays().add(myOverlay);
				}
				// Midpoint of self and destination, e.g. self 30.0,120.0 and destination
				// 30.2,120.4 give 30.1,120.2, i.e. 30100000,120200000 in E6 units.
				GeoPoint p = new GeoPoint(toE6((Memory.selfLa + Memory.destLa) / 2),
						toE6((Memory.selfLo + Memory.destLo) / 2));
				mMapController.animateTo(p);
				// Starts close in at zoom 17 so the loop below only needs to zoom out.
				mMapController.setZoom(17);
				// 调整到使自己和目的地都处于屏幕内
				// 获得中心点屏幕坐标
				Point cPoint;
				Point destPoint;
				int zoom;
				// The projection is read again on every pass because it changes with zoom; the
				// loop stops once the destination is within half a screen of the midpoint on both
				// axes, or when zoom has dropped to 1.
				while (true) {
					Projection proj = mapView.getProjection();
					cPoint = proj.toPixels(p, null);
					destPoint = proj
							.toPixels(new GeoPoint(toE6(Memory.destLa), toE6(Memory.destLo)),
									null);
					zoom = mapView.getZoomLevel();
					if (Math.abs(destPoint.x - cPoint.x) <= Memory.screenWidth / 2
							&& Math.abs(destPoint.y - cPoint.y) <= Memory.screenHeight / 2) {
						break;
					}
					if (zoom > 1) {
						mMapController.setZoom(zoom - 1);
					} else {
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard shown while this screen is active.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mContext = this;
		setContentView(R.layout.map);
		// Registered under the class name so that code holding that key can send messages to the
		// handler at the bottom of this class.
		HandlerManager.putHandler(MMapActivity.class.getName(), handler);
		mMgr = ((LushuApp) getApplication()).getMapManager();
		// The manager is started before initMapActivity and before the MapView is used.
		mMgr.start();
		// 针对地图模块的初始化
		super.initMapActivity(mMgr);
		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(true); // 设定缩放捏合显示
		mapView.setDrawOverlayWhenZooming(true);
		mMapController = mapView.getController();
		// 设置中心点和缩放级别
		GeoPoint point = new GeoPoint(toE6(Memory.destLa), toE6(Memory.destLo));
		mMapController.setCenter(point);
		mMapController.setZoom(10);
		// The pop-up starts hidden as a child of the map; tapping it opens POIDetailActivity with
		// the POI and its type.
		layer = new MapPopLayer(this);
		layer.setOnLayerClickListener(new MapPopLayer.OnLayerClickListener() {

			@Override
			public void onLayerClick(POI p) {
				Intent intent = new Intent(mContext, POIDetailActivity.class);
				intent.putExtra("poi", p);
				intent.putExtra(POIDetailActivity.POI_TYPE, p.getType());
				intent.putExtra("can_open_map", false);
				startActivity(intent);
			}
		});
		layer.hide();
		mapView.addView(layer);
		initTopArea();
		// The overlay manager must exist before createOverlayWithListener builds pOverlay through
		// it, and pOverlay must exist before GetDataTask finishes, since onPostExecute calls
		// invokeLazyLoad on it.
		oMgr = new OverlayManager(mContext, mapView);
		this.createOverlayWithListener();
		new GetDataTask().execute();

		// Registered last and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("location changed");
		registerReceiver(receiver, filter);
	}

	public void hideInputKeyboard() {
		// Does nothing when no view has focus.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Wires up the search bar, recent and result lists, search button, filter pop-up and its
	 * toggles, and the locate button.
	 */
	private void initTopArea() {

		searchArea = (ViewGroup) findViewById(R.id.search_area);
		searchArea.findViewById(R.id.se1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchArea.setVisibility(View.GONE);
				hideInputKeyboard();
			}
		});
		final SearchBar searchBar = (SearchBar) searchArea.findViewById(R.id.search_bar);
		ListView recentList = (ListView) findViewById(R.id.recent_list);
		recentAdapter = new SimpleAdapter(mContext, recentData, R.layout.simple_text_item,
				new String[] { "searchValue" }, new int[] { R.id.name });
		recentList.setAdapter(recentAdapter);
		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a recent entry fills the bar and runs the search through the
				// OnSearchListener below.
				String s = recentData.get(position).get("searchValue");
				searchBar.setEditText(s);
				searchBar.onSearch(s);
			}
		});
		searchBar.setOnEditTextChangedListener(new SearchBar.OnEditTextChangedListener() {

			@Override
			public void onEditTextChanged(String newText) {
				// Empty text shows the history; any other text empties the history list so only
				// search results remain.
				if (newText.equals("")) {
					showRecentSearch();
				} else {
					recentData.clear();
					recentAdapter.notifyDataSetChanged();
				}
			}
		});
		searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

			@Override
			public void onSearch(String searchValue) {
				// Filters the results first, then hides the keyboard, clears the history rows and
				// saves the value at the front of the stored history.
				searchPoi(searchValue);
				hideInputKeyboard();
				recentData.clear();
				recentAdapter.notifyDataSetChanged();
				addRecentSearch(searchValue);// 保存最近搜索
			}
		});
		adapter = new POIAdapter();
		ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchArea.setVisibility(View.GONE);
				// The position indexes the adapter's current search results, not data.
				POI p = adapter.getItem(position);
				// 转到地图相应的地点
				mMapController.animateTo(new GeoPoint(toE6(p.getLa()), toE6(p.getLo())));
				// The lookup returns null while the layer is not a child of the map, as after
				// onPause removes it; then only the map moves.
				MapPopLayer layer = (MapPopLayer) mapView.findViewById(MapPopLayer.ID);
				if (layer != null) {
					mMapController.setZoom(16);
					GeoPoint markerPoint = new GeoPoint(toE6(p.getLa()), toE6(p.getLo()));
					// BOTTOM_CENTER anchors the bottom centre of the pop-up at the POI's point.
					MapView.LayoutParams geoLayoutParam = new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
							markerPoint, MapView.LayoutParams.BOTTOM_CENTER);
					mapView.updateViewLayout(layer, geoLayoutParam);
					layer.setPoi(p);
					layer.show();
				}
				// create the new overlay items.
				pOverlay.invokeLazyLoad(100);
			}
		});
		list.setAdapter(adapter);
		topArea = (ViewGroup) findViewById(R.id.top_area);
		topArea.findViewById(R.id.to_search).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP but returns true for every event, so the view consumes
				// the whole touch.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					searchArea.setVisibility(View.VISIBLE);
					searchBar.requestEditFocus();
					((InputMethodManager) searchBar.getEditText().getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					showRecentSearch();
				}
				return true;
			}
		});
		// Scales from zero about a pivot at 80% of the width and the top edge, with an elastic
		// curve over 800 ms; hiding uses the reverse scale over 300 ms.
		filterShowAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.8f, Animation.RELATIVE_TO_SELF, 0);
		filterShowAnim.setInterpolator(new ElasticInterpolator(1.0f, 0.5f));
		filterShowAnim.setDuration(800);
		filterHideAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
				0.8f, Animation.RELATIVE_TO_SELF, 0);
		filterHideAnim.setDuration(300);
		topArea.findViewById(R.id.overlay_filter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShown is false while the pop-up is GONE, so each click toggles between the two
				// animations.
				if (filterPop.isShown()) {
					filterPop.startAnimation(filterHideAnim);
					filterPop.setVisibility(View.GONE);
				} else {
					filterPop.setVisibility(View.VISIBLE);
					filterPop.startAnimation(filterShowAnim);
				}
			}
		});
		topArea.findViewById(R.id.location_self).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, R.string.locationing, Toast.LENGTH_SHORT).show();
				((LushuApp) getApplication()).requestLocation();
			}
		});
		// Assigned after the listeners that use it are set, but before any of them can fire.
		filterPop = (ViewGroup) findViewById(R.id.filter_area);
		ToggleView tv1 = ((ToggleView) filterPop.findViewById(R.id.toggle1));
		ToggleView tv2 = ((ToggleView) filterPop.findViewById(R.id.toggle2));
		ToggleView tv3 = ((ToggleView) filterPop.findViewById(R.id.toggle3));
		// Toggles start from the flags, which are all true at first.
		tv1.setChecked(isShowSpot);
		tv2.setChecked(isShowHotel);
		tv3.setChecked(isShowRest);
		tv1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShowSpot = isChecked;
				// Type codes are 1 for spots, 3 for hotels and 2 for restaurants, the same as the
				// icons in POIAdapter.
				filterByType(1, isChecked); // spots
				pOverlay.invokeLazyLoad(100);
			}
		});
		tv2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShowHotel = isChecked;
				filterByType(3, isChecked); // hotels
				pOverlay.invokeLazyLoad(100);
			}
		});
		tv3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShowRest = isChecked;
				filterByType(2, isChecked); // restaurants
				pOverlay.invokeLazyLoad(100);
			}
		});
	}

	/**
	 * Stores the new value first, followed by up to nine earlier entries (i stops at 9) with any
	 * copy of the new value removed; e.g. stored "a,b,c" and search "b" go a to "a", b skipped, c
	 * to "a,c", giving "b,a,c". If the first old entry equals the value, the next kept one gets a
	 * leading comma: "b,a" and "b" give "b,,a", whose empty entry loadRecentSearch skips.
	 */
	private void addRecentSearch(String searchValue) {
		if (searchValue != null && !searchValue.equals("")) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			String recentValue = prefs.getString("recent search value", "");
			if (!recentValue.equals("")) {
				String[] v = recentValue.split(",");
				String newRecentValue = "";
				for (int i = 0; i < v.length; i++) {
					if (i == 9) {
						break;
					}
					if (!v[i].equals(searchValue)) {
						if (i >= 1 && v[i] != null) {
							newRecentValue += "," + v[i];
						} else {
							newRecentValue += v[i];
						}

					}
				}
				searchValue += "," + newRecentValue;
			}
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("recent search value", searchValue);
			edit.commit();
		}
	}

	private void showRecentSearch() {
		// Clears the search results so the list shows only the history.
		adapter.clear();
		loadRecentSearch(mContext, recentData);
		recentAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取最近搜索(逗号分隔，最新的在前)，放入recentData
	 */
	static void loadRecentSearch(Context context, List<Map<String, String>> recentData) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String re = prefs.getString("recent search value", "");
		// With nothing stored, "" splits to one empty string, which the empty check skips, so
		// recentData ends up empty.
		String[] rs = re.split(",");
		recentData.clear();
		for (String r : rs) {
			if (!TextUtils.isEmpty(r)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("searchValue", r);
				recentData.add(map);
			}
		}
	}

	/**
	 * Only sets each matching POI's flag; the markers change only after invokeLazyLoad, which
	 * every caller runs next.
	 */
	private void filterByType(int type, boolean visible) {
		for (POI p : data) {
			if (p.getType() == type) {
				p.setVisibility(visible);
			}
		}
	}

	/**
	 * Case-sensitive substring match on the name through indexOf; empty text matches every POI,
	 * and the type filters are not checked.
	 */
	private void searchPoi(String text) {
		List<POI> sd = new ArrayList<POI>();
		for (POI p : data) {
			int indexOf = p.getName().indexOf(text);
			if (indexOf != -1) {
				sd.add(p);
			}
		}
		adapter.setData(sd);
	}

	public void createOverlayWithListener() {

		// The cast depends on createCustomerOverlay returning a POIManagedOverlay.
		pOverlay = (POIManagedOverlay) oMgr.createCustomerOverlay(getResources().getDrawable(
				R.drawable.logo), mContext, mapView);
		// gesture listener
		pOverlay.setOnOverlayGestureListener(new ManagedOverlayGestureDetector.OnOverlayGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent event, ManagedOverlay overlay, GeoPoint point,
					ManagedOverlayItem item) {
				return false;
			}

			/**
			 * 长按时间触发
			 */
			@Override
			public void onLongPress(MotionEvent event, ManagedOverlay overlay) {
			}

			@Override
			public void onLongPressFinished(MotionEvent event, ManagedOverlay overlay, GeoPoint point,
					ManagedOverlayItem item) {
			}

			@Override
			public boolean onScrolled(MotionEvent event, MotionEvent event1, float distanceX, float distanceY,
					ManagedOverlay overlay) {
				return false;
			}

			@Override
			public boolean onSingleTap(MotionEvent e, ManagedOverlay manager, GeoPoint location,
					ManagedOverlayItem selected) {
				Log.d("onSingleTap", "ManagedOverlayItem" + (selected == null));
				MapPopLayer layer = (MapPopLayer) mapView.findViewById(MapPopLayer.ID);
				if (selected != null) {
					// 获得关联的POI
					POI p = (POI) selected.getData();
					// Tapping the marker already shown does nothing; another marker moves the
					// pop-up to that item's point and shows its POI.
					if (layer != null && !p.equals(layer.getPoi())) {
						// 重置 layout
						MapView.LayoutParams geoLayoutParam = new MapView.LayoutParams(
								MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
								selected.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
						mapView.updateViewLayout(layer, geoLayoutParam);
						layer.setPoi(p);
						layer.show();
					}
				} else {
					// A tap on empty map hides the pop-up and closes the filter pop-up if it is
					// open.
					if (layer != null) {
						layer.setPoi(null);
						layer.hide();
					}
					if (filterPop.isShown()) {
						filterPop.startAnimation(filterHideAnim);
						filterPop.setVisibility(View.GONE);
					}
				}
				// Returns false, so the tap is not consumed and passes on to the other handlers.
				return false;
			}

			@Override
			public boolean onZoom(ZoomEvent event, ManagedOverlay overlay) {
				return false;
			}
		});

		pOverlay.setLazyLoadCallback(new LazyLoadCallback() {

			@Override
			public List<? extends ManagedOverlayItem> lazyload(GeoPoint topLeft,
					GeoPoint bottomRight, ManagedOverlay mo) throws LazyLoadException {
				Log.d("LazyLoadCallback", "lazyload");
				int zoomLevel = mo.getZoomlevel();
				// Zoom 16 and above gives 0; each level below adds 300, e.g. zoom 10 gives (16 -
				// 10) * 300 = 1800, passed to findMarker with the bounds.
				int offset = zoomLevel >= 16 ? 0 : (16 - zoomLevel) * 300;
				Log.d("lazyload", "zoomLevel:" + zoomLevel);
				// This local list shadows the field of the same name; only the found subset is
				// turned into items.
				List<POI> data = GeoHelper.findMarker(topLeft, bottomRight, MMapActivity.this.data,
						offset);
				List<ManagedOverlayItem> items = new ArrayList<ManagedOverlayItem>();
				POI poi = layer.getPoi();
				// The selected POI is moved to the end of the list so its item is added last; if
				// it is out of view while the pop-up shows, View.post hides the pop-up on the UI
				// thread.
				if (poi != null && data.contains(poi)) {
					data.remove(poi);
					data.add(poi);
				} else if (layer.isShow()) {
					layer.post(new Runnable() {
						@Override
						public void run() {
							layer.setPoi(null);
							layer.hide();
						}
					});
				}
				for (POI s : data) {
					// Each item is built with the current zoom level.
					POIManagedItem poiManagedItem = new POIManagedItem(s, mContext, zoomLevel);
					items.add(poiManagedItem);
				}
				return items;
			}
		});
		oMgr.populate();
	}

	private int toE6(double d) {
		// Degrees times one million, cut to an int toward zero, e.g. 116.5 becomes 116500000.
		return (int) (d * 1E6);
	}

	@Override
	public boolean backPressed() {
		View searchBar = findViewById(R.id.search_area);
		if (searchBar.isShown()) {
			searchBar.setVisibility(View.GONE);
		} else if (filterPop.isShown()) {
			filterPop.startAnimation(filterHideAnim);
			filterPop.setVisibility(View.GONE);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Only warns; the map still starts without a network.
		if (!Memory.isNetworkEnable) {
			Toast.makeText(mContext, R.string.network_not_available, Toast.LENGTH_SHORT).show();
		}
		// Restarts the map manager stopped in onPause; any exception is printed and ignored.
		try {
			super.initMapActivity(mMgr);
			mMgr.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mapView.setBuiltInZoomControls(true); // 设定缩放捏合显示
		mapView.setDrawOverlayWhenZooming(true);
		// 将Overlay添加入MapView-------------------
		if (layer.getParent() == null) {
			mapView.addView(layer);
		}

		// Null on the first resume after onCreate, so the centre and zoom set there stay.
		if (mapInfo != null) {
			mMapController.setCenter(mapInfo.getCenter());
			mMapController.setZoom(mapInfo.getZoomLevel());
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mapInfo == null) {
			mapInfo = new MapInfo();
		}
		// Saves centre and zoom for onResume before the pop-up is removed and the manager stopped.
		mapInfo.setCenter(mapView.getMapCenter());
		mapInfo.setZoomLevel(mapView.getZoomLevel());
		mapView.removeView(layer);
		mMgr.stop();
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class POIAdapter extends BaseAdapter {
		/**
		 * Current search results; setData swaps in the caller's list instead of copying it.
		 */
		private List<POI> searchData = new ArrayList<POI>();

		@Override
		public int getCount() {
			return searchData.size();
		}

		public void clear() {
			searchData.clear();
			notifyDataSetChanged();
		}

		public void setData(List<POI> sd) {
			this.searchData = sd;
			notifyDataSetChanged();
		}

		@Override
		public POI getItem(int position) {
			return searchData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; click handling uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			POI p = getItem(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.map_search_list_item, null);
			}
			// Stays -1 for any type other than 1, 2 or 3.
			int icon = -1;
			switch (p.getType()) {
				case 1: // spot
					icon = R.drawable.pin_place_s;
					break;
				case 2: // restaurant
					icon = R.drawable.pin_restaurant_s;
					break;
				case 3: // hotel
					icon = R.drawable.pin_hotel_s;
					break;
				default:
					break;
			}
			((ImageView) convertView.findViewById(R.id.type_icon)).setImageResource(icon);
			((TextView) convertView.findViewById(R.id.title)).setText(p.getName());
			return convertView;
		}
	}

	/**
	 * Loads all spots, hotels and restaurants, then refreshes the overlay.
	 */
	private final class GetDataTask extends AsyncTask<Void, Void, List<POI>> {

		@Override
		protected List<POI> doInBackground(Void... params) {
			SpotDao spotDao = new SpotDao();
			HotelDao hotelDao = new HotelDao();
			RestaurantDao restaurantDao = new RestaurantDao();
			List<POI> loaded = new ArrayList<POI>();
			loaded.addAll(spotDao.selectAll());
			loaded.addAll(hotelDao.selectAll());
			loaded.addAll(restaurantDao.selectAll());
			return loaded;
		}

		@Override
		protected void onPostExecute(List<POI> result) {
			data = result;// 在UI线程换上整个列表，不与搜索、筛选同时改动
			// The new POI objects start without the filter state, so the three flags are applied
			// before markers are loaded again.
			filterByType(1, isShowSpot);
			filterByType(3, isShowHotel);
			filterByType(2, isShowRest);
			pOverlay.invokeLazyLoad(100);
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows the search area and runs a search for msg.obj's string form; the search bar's text and
	 * the keyboard are left unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			searchArea.setVisibility(View.VISIBLE);
			String searchValue = msg.obj.toString();
			searchPoi(searchValue);
		}
	};
}
