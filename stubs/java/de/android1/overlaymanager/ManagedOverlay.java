// Small replacement of the overlaymanager library: an item overlay with gestures and lazy loading of the visible items.
package de.android1.overlaymanager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;

import de.android1.overlaymanager.lazyload.LazyLoadCallback;
import de.android1.overlaymanager.lazyload.LazyLoadException;

import java.util.ArrayList;
import java.util.List;

public class ManagedOverlay extends ItemizedOverlay<ManagedOverlayItem> {
	private OverlayManager manager;
	private List<ManagedOverlayItem> items = new ArrayList<ManagedOverlayItem>();
	private ManagedOverlayGestureDetector gestureDetector;
	ManagedOverlayGestureDetector.OnOverlayGestureListener gestureListener;
	private LazyLoadCallback lazyLoadCallback;
	private MotionEvent lastEvent;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable lazyLoad = new Runnable() {
		@Override
		public void run() {
			MapView mapView = getMapView();
			Projection proj = mapView.getProjection();
			try {
				List<? extends ManagedOverlayItem> list = lazyLoadCallback.lazyload(proj.fromPixels(0, 0),
						proj.fromPixels(mapView.getWidth(), mapView.getHeight()), ManagedOverlay.this);
				items = new ArrayList<ManagedOverlayItem>(list);
				populate();
				mapView.invalidate();
			} catch (LazyLoadException e) {
				Log.w("ManagedOverlay", "lazyload failed", e);
			}
		}
	};

	public ManagedOverlay(OverlayManager manager, String name, Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		this.manager = manager;
		gestureDetector = new ManagedOverlayGestureDetector(manager.getContext(), this);
	}

	@Override
	protected ManagedOverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	public void add(ManagedOverlayItem item) {
		items.add(item);
		populate();
		getMapView().invalidate();
	}

	void doPopulate() {
		populate();
	}

	public MapView getMapView() {
		return manager.getMapView();
	}

	public int getZoomlevel() {
		return getMapView().getZoomLevel();
	}

	public void setOnOverlayGestureListener(ManagedOverlayGestureDetector.OnOverlayGestureListener listener) {
		gestureListener = listener;
	}

	public void setLazyLoadCallback(LazyLoadCallback callback) {
		lazyLoadCallback = callback;
	}

	public LazyLoadCallback getLazyLoadCallback() {
		return lazyLoadCallback;
	}

	/** asks the callback for the items of the visible box after delay ms (on the main looper) */
	public void invokeLazyLoad(long delay) {
		handler.removeCallbacks(lazyLoad);
		handler.postDelayed(lazyLoad, delay);
	}

	ManagedOverlayItem itemAt(GeoPoint p) {
		int i = hitIndex(p, getMapView());
		return i >= 0 ? getItem(i) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		lastEvent = event;
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return gestureListener != null && gestureListener.onSingleTap(lastEvent, this, p, itemAt(p));
	}
}
