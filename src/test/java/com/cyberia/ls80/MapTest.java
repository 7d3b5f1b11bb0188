package com.cyberia.ls80;

import static com.cyberia.ls80.RankAndListTest.*;
import static com.cyberia.ls80.AppHarness.build;
import static com.cyberia.ls80.AppHarness.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.activity.map.MMapActivity;
import com.cyberia.ls80.activity.map.MapFavoActivityGroup;
import com.cyberia.ls80.activity.map.MyLocationOverlay;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.widget.MapPopLayer;
import com.cyberia.ls80.widget.SearchBar;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.ManagedOverlayItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	private MainActivity main;
	private MapView mapView;
	private MapPopLayer layer;

	/** Map tab: markers; filter hides/shows a type; marker tap shows the layer, a tap elsewhere hides it; the layer opens a hotel as a hotel. */
	@Test
	public void markersFilterAndTap() throws Exception {
		MMapActivity map = mapTab();
		assertEquals("[西街, 月亮山, 遇龙河]", names(markers()));
		click(map.findViewById(R.id.overlay_filter));
		assertTrue(map.findViewById(R.id.filter_area).isShown());
		// toggle1 hides 西街's type. Markers are reloaded asynchronously, hence the wait.
		click(map.findViewById(R.id.toggle1));
		AppHarness.waitFor(() -> !names(markers()).contains("西街"));
		POI hotel = markers().get(0);
		assertEquals("阳朔漓江畔度假酒店", hotel.getName());
		// 2 px below the marker point counts as a hit on the marker; 60 px below counts as a tap
		// elsewhere, which hides the layer and also closes the filter area.
		tap(hotel, 2);
		assertEquals("阳朔漓江畔度假酒店", layer.isShown() ? str(layer.getChildAt(0)) : null);
		tap(hotel, 60);
		assertFalse(layer.isShown());
		assertFalse(map.findViewById(R.id.filter_area).isShown());
		tap(hotel, 2);
		Intent it = click(layer);
		assertEquals(3, it.getIntExtra(POIDetailActivity.POI_TYPE, 0));
		// The hotel detail screen built from the layer's intent is checked in offline mode.
		Memory.isOfflineMode = true;
		assertEquals("阳朔漓江畔度假酒店", title(build(it)));
		// Toggling the same type again brings 西街 back.
		click(map.findViewById(R.id.overlay_filter));
		click(map.findViewById(R.id.toggle1));
		AppHarness.waitFor(() -> names(markers()).contains("西街"));
	}

	/** Map tab: search by name (kept as recent); a pick centres the map with the layer; back closes the search, then the filter. */
	@Test
	public void searchPickAndBack() {
		MMapActivity map = mapTab();
		ListView results = search(map, "西街");
		// "西街" matches 4 places, and item 2 is a hotel.
		assertEquals(4, results.getAdapter().getCount());
		assertEquals("西街", PreferenceManager.getDefaultSharedPreferences(map).getString("recent search value", ""));
		POI hotel = (POI) results.getAdapter().getItem(2);
		assertEquals("西街青年旅舍", hotel.getName());
		click(results, 2);
		assertFalse(map.findViewById(R.id.search_area).isShown());
		// A pick centres the map on the place at zoom 16 and makes sure its marker is on the map.
		assertEquals(point(hotel), mapView.getMapCenter());
		assertEquals(16, mapView.getZoomLevel());
		assertTrue(layer.isShown());
		assertEquals(hotel, layer.getPoi());
		AppHarness.waitFor(() -> markers().contains(hotel));

		// An empty string only opens the search area; nothing is searched.
		search(map, "");
		// Back closes the innermost panel first: search, then filter. Only the third back reaches
		// MainActivity's double-back toast.
		back();
		assertFalse(map.findViewById(R.id.search_area).isShown());
		click(map.findViewById(R.id.overlay_filter));
		back();
		assertFalse(map.findViewById(R.id.filter_area).isShown());
		back();
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
	}

	/** Map tab "my location": waits for a location, draws it, zooms out until it and the destination fit. */
	@Test
	public void myLocation() {
		MMapActivity map = mapTab();
		click(map.findViewById(R.id.location_self));
		assertEquals("正在定位…", ShadowToast.getTextOfLatestToast());
		assertFalse(hasMyLocation());
		// A fix is needed before the my-location overlay appears; until then only the "locating"
		// toast shows.
		RankAndListTest.locate(25.2736, 110.2900);
		assertTrue(hasMyLocation());
		// The map zooms out below 17 so that both the fix and the destination lie inside the view.
		assertTrue(mapView.getZoomLevel() < 17);
		assertTrue(inView(point(25.2736, 110.2900)) && inView(point(Memory.destLa, Memory.destLo)));
		// Drawing runs the overlays' draw code, including the new location overlay.
		mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Map favorites' recent searches page: a pick searches on the map; clear empties it (POI favorites page: FavoriteTest). */
	@Test
	public void mapFavorites() throws Exception {
		MMapActivity map = mapTab();
		search(map, "西街");
		search(map, "月亮");
		click(map.findViewById(R.id.search_area).findViewById(R.id.se1));

		MapFavoActivityGroup group = Robolectric.buildActivity(MapFavoActivityGroup.class).setup().get();
		Activity page = group.getLocalActivityManager().getCurrentActivity();
		// The pick finishes the group, so the page must see the group as its parent.
		shadowOf(page).setParent(group);
		ListView recent = (ListView) page.findViewById(R.id.recent_list);
		// Newest first: 月亮 was searched after 西街.
		assertEquals("[月亮, 西街]", texts(recent, R.id.name));
		click(recent, 1);
		assertTrue(group.isFinishing());
		assertTrue(map.findViewById(R.id.search_area).isShown());
		assertEquals(4, ((ListView) map.findViewById(R.id.list)).getAdapter().getCount());

		group = Robolectric.buildActivity(MapFavoActivityGroup.class).setup().get();
		recent = (ListView) group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.recent_list);
		// The group's right button clears both the list and the stored recent searches.
		click(rightView(group));
		assertEquals(0, recent.getAdapter().getCount());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(map).getString("recent search value", ""));
	}

	/** POI map of one place (from its detail, switched online): navigation; no coordinates: a toast, centred on the destination. */
	@Test
	public void onePlace() throws Exception {
		// The app starts offline, so the first to_map opens the offline alert; its btnSetting
		// switches the app online.
		Memory.isOfflineMode = true;
		main = AppHarness.start();
		ListView spots = (ListView) open(rank(main, 1), 1).findViewById(R.id.list_view);
		Activity xijie = build(click(spots, 0));
		Activity banyan = build(click(spots, 4));
		Activity alert = build(click(xijie.findViewById(R.id.to_map)));
		click(alert.findViewById(R.id.btnSetting));
		assertFalse(Memory.isOfflineMode);
		Activity map = build(click(xijie.findViewById(R.id.to_map)));
		assertEquals("西街", title(map));
		mapView = (MapView) map.findViewById(R.id.map);
		assertEquals("[西街]", names(markers()));
		assertEquals(point(markers().get(0)), mapView.getMapCenter());
		Intent nav = click(rightView(map));
		assertEquals(Intent.ACTION_VIEW, nav.getAction());
		// The navigation URI carries the place as its destination address, latitude 24.77….
		assertTrue(nav.getDataString().contains("&daddr=24.77"));

		map = build(click(banyan.findViewById(R.id.to_map)));
		// Item 4 (大榕树) has no coordinates, so the map toasts and centres on the destination
		// instead.
		assertTrue(ShadowToast.showedToast("未找到大榕树的位置"));
		assertEquals(point(Memory.destLa, Memory.destLo), ((MapView) map.findViewById(R.id.map)).getMapCenter());
	}

	/** POI map of a short list: all markers, zoomed to their span; the layer opens a hotel as a hotel; the list button goes back. */
	@Test
	public void shortList() throws Exception {
		Memory.isOfflineMode = true;
		main = AppHarness.start();
		Activity map = build(click(rightView(open(rank(main, 3), 1))));
		assertEquals("全部酒店", title(map));
		mapView = (MapView) map.findViewById(R.id.map);
		layer = (MapPopLayer) mapView.findViewById(MapPopLayer.ID);
		assertEquals(3, markers().size());
		int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		for (POI p : markers()) {
			int x = mapView.getProjection().toPixels(point(p), null).x;
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
		}
		// Each zoom level doubles pixel distances. A span that fits the width but exceeds half of
		// it means one level closer would not fit.
		assertTrue(maxX - minX <= mapView.getWidth() && 2 * (maxX - minX) > mapView.getWidth());
		tap(markers().get(0), 2);
		assertEquals("阳朔漓江畔度假酒店", layer.getPoi().getName());
		Intent it = click(layer);
		assertEquals(3, it.getIntExtra(POIDetailActivity.POI_TYPE, 0));
		assertEquals("阳朔漓江畔度假酒店", title(build(it)));
		click(rightView(map));
		assertTrue(map.isFinishing());
	}

	/** POI map of a long list: lazy loads only the markers of the visible box. */
	@Test
	public void longList() throws Exception {
		Memory.isOfflineMode = true;
		main = AppHarness.start();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Memory.dbDir, Memory.currentDbFileName).getPath(), null, 0);
		// Adds 20 spots on a 4 × 5 grid, 0.006° apart, around 24.7784, 110.4966. p0 sits in the
		// corner at (24.7664, 110.4846); server ids run from 1100 to 1119.
		for (int i = 0; i < 20; i++) {
			db.execSQL("INSERT INTO spot(type,name,c_la,c_lo,label,recoms,server_id) VALUES(1,'p" + i + "',"
					+ (24.7784 + (i / 5 - 2) * 0.006) + "," + (110.4966 + (i % 5 - 2) * 0.006) + ",'','[]'," + (1100 + i) + ")");
		}
		db.close();
		Activity map = build(click(rightView(open(rank(main, 1), 1))));
		mapView = (MapView) map.findViewById(R.id.map);
		// Nothing is loaded when the screen is built; markers arrive later.
		assertEquals(0, markers().size());
		AppHarness.waitFor(() -> markers().size() > 0);
		// Fewer than 25 markers means the whole list was not loaded, only the part inside the
		// visible box.
		assertTrue(markers().size() < 25);
		for (POI p : markers()) {
			assertTrue(inView(point(p)));
		}
		assertFalse(names(markers()).contains("p0"));
	}

	/** Rule: recent map searches: newest first, no repeats, at most ten. */
	@Test
	public void recentSearches() {
		MMapActivity map = mapTab();
		// Searching "a" again moves it to the front instead of adding a second entry.
		for (String s : new String[] { "a", "b", "a" }) {
			search(map, s);
		}
		search(map, "");
		assertEquals("[a, b]", texts((ListView) map.findViewById(R.id.recent_list), R.id.name));
		// With a and b that makes 14 searches; only the ten newest remain.
		for (int i = 0; i < 12; i++) {
			search(map, "k" + i);
		}
		search(map, "");
		assertEquals("[k11, k10, k9, k8, k7, k6, k5, k4, k3, k2]", texts((ListView) map.findViewById(R.id.recent_list), R.id.name));
	}

	private MMapActivity mapTab() {
		Memory.isOfflineMode = false;
		main = AppHarness.start();
		main.findViewById(R.id.tab2).performClick();
		MMapActivity map = (MMapActivity) main.getLocalActivityManager().getCurrentActivity();
		mapView = (MapView) map.findViewById(R.id.map);
		layer = (MapPopLayer) mapView.findViewById(MapPopLayer.ID);
		// Markers load asynchronously, so the map is returned only once the first markers are in.
		AppHarness.waitFor(() -> markers().size() > 0);
		return map;
	}

	private ListView search(MMapActivity map, String s) {
		long t = SystemClock.uptimeMillis();
		// to_search reacts to a touch ACTION_UP, not to a click.
		map.findViewById(R.id.to_search).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		if (s.length() > 0) {
			SearchBar bar = (SearchBar) map.findViewById(R.id.search_bar);
			bar.setEditText(s);
			// Runs the search through the bar's second child.
			click(bar.getChildAt(1));
		}
		return (ListView) map.findViewById(R.id.list);
	}

	private void back() {
		// Only the key up is sent.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private boolean hasMyLocation() {
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof MyLocationOverlay) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private List<POI> markers() {
		List<POI> r = new ArrayList<POI>();
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof ManagedOverlay) {
				for (int i = 0; i < ((ManagedOverlay) o).size(); i++) {
					r.add(((ManagedOverlayItem<POI>) ((ManagedOverlay) o).getItem(i)).getData());
				}
			}
		}
		return r;
	}

	private void tap(POI p, int dy) {
		Point px = mapView.getProjection().toPixels(point(p), null);
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px.x, px.y + dy, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px.x, px.y + dy, 0));
		// Advances the main looper by 500 ms so handlers posted with a delay after the tap have
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private boolean inView(GeoPoint p) {
		Point px = mapView.getProjection().toPixels(p, null);
		// Edges count as inside.
		return px.x >= 0 && px.x <= mapView.getWidth() && px.y >= 0 && px.y <= mapView.getHeight();
	}

	private static GeoPoint point(POI p) {
		return point(p.getLa(), p.getLo());
	}

	private static GeoPoint point(double la, double lo) {
		// GeoPoint takes integer microdegrees: 25.2736 becomes 25273600. The cast truncates toward
		// zero.
		return new GeoPoint((int) (la * 1E6), (int) (lo * 1E6));
	}

	private static String texts(ListView list, int id) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			r.add(str(list.getAdapter().getView(i, null, list).findViewById(id)));
		}
		return r.toString();
	}
}
