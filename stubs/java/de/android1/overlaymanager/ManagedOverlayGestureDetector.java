// Small replacement of the overlaymanager library: turns the map's touches into overlay gestures.
package de.android1.overlaymanager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

public class ManagedOverlayGestureDetector extends GestureDetector.SimpleOnGestureListener {
	private GestureDetector detector;
	private ManagedOverlay overlay;
	private boolean longPressed;

	public ManagedOverlayGestureDetector(Context context, ManagedOverlay overlay) {
		this.overlay = overlay;
		detector = new GestureDetector(context, this);
	}

	public void onTouchEvent(MotionEvent e) {
		detector.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_UP && longPressed) {
			longPressed = false;
			if (overlay.gestureListener != null) {
				GeoPoint p = point(e);
				overlay.gestureListener.onLongPressFinished(e, overlay, p, overlay.itemAt(p));
			}
		}
	}

	private GeoPoint point(MotionEvent e) {
		return overlay.getMapView().getProjection().fromPixels((int) e.getX(), (int) e.getY());
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		OnOverlayGestureListener l = overlay.gestureListener;
		GeoPoint p = point(e);
		if (l != null && l.onDoubleTap(e, overlay, p, overlay.itemAt(p))) {
			return true;
		}
		// default: zoom in one level
		MapView mapView = overlay.getMapView();
		if (mapView.getController().zoomIn()) {
			if (l != null) {
				l.onZoom(new ZoomEvent(mapView.getZoomLevel()), overlay);
			}
			if (overlay.getLazyLoadCallback() != null) {
				overlay.invokeLazyLoad(0);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		longPressed = true;
		if (overlay.gestureListener != null) {
			overlay.gestureListener.onLongPress(e, overlay);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return overlay.gestureListener != null
				&& overlay.gestureListener.onScrolled(e1, e2, distanceX, distanceY, overlay);
	}

	public interface OnOverlayGestureListener {
		boolean onZoom(ZoomEvent zoomEvent, ManagedOverlay overlay);

		boolean onDoubleTap(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);

		void onLongPress(MotionEvent e, ManagedOverlay overlay);

		void onLongPressFinished(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);

		boolean onScrolled(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, ManagedOverlay overlay);

		boolean onSingleTap(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);
	}
}
