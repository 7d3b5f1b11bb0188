// Stand-in for the Baidu map SDK 1.x: Web-Mercator pixels of a MapView (map centre at the view centre).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double worldSize(int zoom) {
		return 256.0 * (1 << zoom);
	}

	static double x(int lonE6, int zoom) {
		return (lonE6 / 1E6 / 360.0 + 0.5) * worldSize(zoom);
	}

	static double y(int latE6, int zoom) {
		double sin = Math.sin(Math.toRadians(latE6 / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		int zoom = mapView.getZoomLevel();
		GeoPoint c = mapView.getMapCenter();
		out.x = (int) Math.round(x(in.getLongitudeE6(), zoom) - x(c.getLongitudeE6(), zoom) + mapView.getWidth() / 2);
		out.y = (int) Math.round(y(in.getLatitudeE6(), zoom) - y(c.getLatitudeE6(), zoom) + mapView.getHeight() / 2);
		return out;
	}

	public GeoPoint fromPixels(int px, int py) {
		int zoom = mapView.getZoomLevel();
		GeoPoint c = mapView.getMapCenter();
		double size = worldSize(zoom);
		double mx = x(c.getLongitudeE6(), zoom) + px - mapView.getWidth() / 2;
		double my = y(c.getLatitudeE6(), zoom) + py - mapView.getHeight() / 2;
		double lon = (mx / size - 0.5) * 360;
		double lat = 90 - 360 * Math.atan(Math.exp((my / size - 0.5) * 2 * Math.PI)) / Math.PI;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize(mapView.getZoomLevel()) / 40075016.686);
	}
}
