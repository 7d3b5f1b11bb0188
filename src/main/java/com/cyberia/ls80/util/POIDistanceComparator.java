/*
 * Orders POIs by DistanceCalculator.getDistance from the shared Memory.selfLa/selfLo position,
 * smaller distances first, rereading that position on every comparison.
 */
package com.cyberia.ls80.util;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.POI;

import java.util.Comparator;

public class POIDistanceComparator implements Comparator<POI>{

	@Override
	public int compare(POI lhs, POI rhs) {
		final double distance1 = DistanceCalculator.getDistance(Memory.selfLa, Memory.selfLo, lhs.getLa(), lhs.getLo());
		final double distance2 = DistanceCalculator.getDistance(Memory.selfLa, Memory.selfLo, rhs.getLa(), rhs.getLo());
		// Returns 0 only when the two doubles are exactly equal.
		return distance1 == distance2 ? 0 : (distance1 > distance2 ? 1: -1);
	}

}
