// Stand-in for the Baidu map SDK 1.x: moves and zooms a MapView (zoom levels 3..18, no animation).
package com.baidu.mapapi;

public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), Math.max(3, Math.min(18, zoomLevel)));
		return mapView.getZoomLevel();
	}

	public boolean zoomIn() {
		int zoom = mapView.getZoomLevel();
		return setZoom(zoom + 1) != zoom;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
		int h = mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
		int lat = mapView.getMapCenter().getLatitudeE6();
		int zoom = 18;
		while (zoom > 3 && (Projection.x(lonSpanE6, zoom) - Projection.x(0, zoom) > w
				|| Projection.y(lat - latSpanE6 / 2, zoom) - Projection.y(lat + latSpanE6 / 2, zoom) > h)) {
			zoom--;
		}
		setZoom(zoom);
	}
}
