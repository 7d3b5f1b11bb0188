/*
 * Chooses which POIs to mark in the visible rectangle, greedily in list order: each visible point
 * inside the box is kept unless it lies within offset metres of a point already kept. The distance
 * checks grow with the number of points times the number kept.
 */
package com.cyberia.ls80.util;

import com.baidu.mapapi.GeoPoint;
import com.cyberia.ls80.entity.POI;

import java.util.ArrayList;
import java.util.List;

public class GeoHelper {

	/**
	 * 找出地图可视区域内需要显示的点
	 * @param topLeft 左上角
	 * @param bottomRight 右下角
	 * @param data 所有的点
	 * @param offset 两个点之间的最小距离(米)，近于此距离的后来者不显示
	 * @return 需要显示的点，保持data中的顺序
	 */
	public static List<POI> findMarker(GeoPoint topLeft, GeoPoint bottomRight, List<POI> data, int offset) {
		// E6 values are millionths of a degree, e.g. 39915000 becomes 39.915.
		double top = topLeft.getLatitudeE6() / 1E6;
		double left = topLeft.getLongitudeE6() / 1E6;
		double bottom = bottomRight.getLatitudeE6() / 1E6;
		double right = bottomRight.getLongitudeE6() / 1E6;
		List<POI> result = new ArrayList<POI>();
		for (POI p : data) {
			if (!p.isVisibility() || p.getLa() > top || p.getLa() < bottom || p.getLo() < left
					|| p.getLo() > right) {
				continue;
			}
			boolean tooNear = false;
			for (POI r : result) {
				if (DistanceCalculator.getDistance(p.getLa(), p.getLo(), r.getLa(), r.getLo()) < offset) {
					tooNear = true;
					break;
				}
			}
			if (!tooNear) {
				result.add(p);
			}
		}
		return result;
	}
}
