package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.GeoPoint;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Spot;
import com.cyberia.ls80.util.DistanceCalculator;
import com.cyberia.ls80.util.GeoHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distances shown in the lists and the thinning of the map's markers. */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {

	/** Meters between two points; the text from Memory's own position: m under 1 km, km above. */
	@Test
	public void distance() {
		// 0.01° of latitude is about 1113 m, checked within 5 m.
		assertEquals(1113, DistanceCalculator.getDistance(24.77, 110.49, 24.78, 110.49), 5);
		// East-west distance shrinks by the cosine of latitude: 1113 × cos 24.77° ≈ 1011 m.
		assertEquals(1113 * Math.cos(Math.toRadians(24.77)),
				DistanceCalculator.getDistance(24.77, 110.49, 24.77, 110.50), 5);
		assertEquals(0, DistanceCalculator.getDistance(24.77, 110.49, 24.77, 110.49), 0.001);

		Memory.selfLa = 24.7784;
		Memory.selfLo = 110.4966;
		// 0.005° north ≈ 556 m. That is under 1 km, so it shows in whole meters.
		assertEquals("556m", DistanceCalculator.getDistance(24.7834, 110.4966));
		// 0.02° south ≈ 2226 m. That is over 1 km, so it shows in km with one decimal.
		assertEquals("2.2km", DistanceCalculator.getDistance(24.7584, 110.4966));
	}

	/** Only visible POIs inside the box, none closer to another than the offset; offset 0 keeps all. */
	@Test
	public void findMarker() {
		POI a = poi(24.50, 110.50);
		POI near = poi(24.5004, 110.50); // about 45 m from a
		POI far = poi(24.80, 110.80);
		POI mid = poi(24.65, 110.65); // about 22 km from a and from far
		POI hidden = poi(24.30, 110.30);
		hidden.setVisibility(false);
		// The last four lie 0.1° outside the box, one on each side.
		List<POI> data = Arrays.asList(a, near, hidden, far, mid, poi(25.10, 110.50), poi(23.90, 110.50),
				poi(24.50, 109.90), poi(24.50, 111.10));
		// Microdegrees: 25000000 is 25.0°.
		GeoPoint topLeft = new GeoPoint(25000000, 110000000);
		GeoPoint bottomRight = new GeoPoint(24000000, 111000000);

		assertEquals(Arrays.asList(a, near, far, mid), GeoHelper.findMarker(topLeft, bottomRight, data, 0));
		// At 100 m, near (45 m from a) drops out and the earlier one stays.
		assertEquals(Arrays.asList(a, far, mid), GeoHelper.findMarker(topLeft, bottomRight, data, 100));
		List<POI> thinned = GeoHelper.findMarker(topLeft, bottomRight, data, 30000);
		// At 30 km, mid drops out, being 22 km from a. a and far are about 45 km apart.
		assertEquals(Arrays.asList(a, far), thinned);
		assertTrue(DistanceCalculator.getDistance(a.getLa(), a.getLo(), far.getLa(), far.getLo()) >= 30000);
	}

	private static POI poi(double la, double lo) {
		POI p = new Spot();
		p.setLa(la);
		p.setLo(lo);
		return p;
	}
}
