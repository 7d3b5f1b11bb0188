/*
 * Plain holder for a Baidu GeoPoint center and an int zoom level, with getters and setters only.
 */
package com.cyberia.ls80.entity;

import com.baidu.mapapi.GeoPoint;

/**
 * 地图离开时的中心点和缩放级别
 */
public class MapInfo {
	private GeoPoint center;
	private int zoomLevel;

	public GeoPoint getCenter() {
		return center;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
}
