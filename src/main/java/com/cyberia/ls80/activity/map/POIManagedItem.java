/*
 * Wraps a POI as a map overlay item placed at its latitude and longitude, scaled to integer
 * microdegrees, with the POI kept as the item's data. A marker is chosen by POI type (1, 2 or 3);
 * other types get none here. The marker's bounds are set by boundCenterTop.
 */
package com.cyberia.ls80.activity.map;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.cyberia.ls80.R;
import com.cyberia.ls80.entity.POI;

import de.android1.overlaymanager.ManagedOverlayItem;

public class POIManagedItem extends ManagedOverlayItem<POI>{

	/**
	 * A zoomLevel above 16 picks the full-size marker, and 16 or below picks the small variant;
	 * the other constructor always uses full size.
	 */
	public POIManagedItem(POI poi, Context c, int zoomLevel) {
		// Example: a latitude of 39.9 becomes 39900000; the int cast truncates toward zero.
		super(new GeoPoint((int) (poi.getLa() * 1E6), (int) (poi.getLo() * 1E6)),
				"", "");
		setData(poi);
		if(poi.getType() == 1)
			setMarker(boundCenterTop(c.getResources().getDrawable(zoomLevel>16?R.drawable.pin_place:R.drawable.pin_place_s)));
		if(poi.getType() == 3)
			setMarker(boundCenterTop(c.getResources().getDrawable(zoomLevel>16?R.drawable.pin_hotel:R.drawable.pin_hotel_s)));
		if(poi.getType() == 2)
			setMarker(boundCenterTop(c.getResources().getDrawable(zoomLevel>16?R.drawable.pin_restaurant:R.drawable.pin_restaurant_s)));
	}
	
	public POIManagedItem(POI poi, Context c) {
		super(new GeoPoint((int) (poi.getLa() * 1E6), (int) (poi.getLo() * 1E6)),
				"", "");
		setData(poi);
		if(poi.getType() == 1)
			setMarker(boundCenterTop(c.getResources().getDrawable(R.drawable.pin_place)));
		if(poi.getType() == 3)
			setMarker(boundCenterTop(c.getResources().getDrawable(R.drawable.pin_hotel)));
		if(poi.getType() == 2)
			setMarker(boundCenterTop(c.getResources().getDrawable(R.drawable.pin_restaurant)));
	}
	
	/**
	 * Bounds run from -width/2 to width/2 and from 0 to height. For a 20×30 image that gives
	 * (-10,0)-(10,30), so the top-center of the image sits on the point. The same drawable is
	 * changed and returned.
	 */
	public Drawable boundCenterTop(Drawable d) {
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		Rect bounds = new Rect(0, 0, width, height);
		bounds.offset(-width / 2, 0);
		d.setBounds(bounds);
		return d;
	}
}
