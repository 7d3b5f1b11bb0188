/*
 * Great-circle distance by the haversine formula on a sphere of radius 6378137 m, plus a short
 * label for the distance from the current position held in Memory.
 */
package com.cyberia.ls80.util;

import com.cyberia.ls80.data.Memory;

public final class DistanceCalculator {
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * @return 两点间距离(米)
	 */
	public static double getDistance(double la1, double lo1, double la2, double lo2) {
		double radLa1 = Math.toRadians(la1);
		double radLa2 = Math.toRadians(la2);
		double a = radLa1 - radLa2;
		double b = Math.toRadians(lo1) - Math.toRadians(lo2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLa1) * Math.cos(radLa2)
				* Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * @return 当前位置到该点的距离文本，如"850m"、"1.2km"
	 */
	public static String getDistance(double la, double lo) {
		double d = getDistance(Memory.selfLa, Memory.selfLo, la, lo);
		if (d < 1000) {
			return (int) d + "m";
		}
		// From 1000 m up the value is shown in km with one decimal, e.g. 1234.5 gives "1.2km";
		// below that the metres are truncated, so 999.9 gives "999m".
		return String.format("%.1fkm", d / 1000);
	}
}
