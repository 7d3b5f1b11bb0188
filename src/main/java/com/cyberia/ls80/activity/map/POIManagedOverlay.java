/*
 * A map overlay that keeps the context and map view it was built with. It passes the overlay
 * manager and default marker to the parent with an empty name.
 */
package com.cyberia.ls80.activity.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.MapView;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.OverlayManager;

public class POIManagedOverlay extends ManagedOverlay{
	private Context mContext;
	private MapView mapView;
	
	public POIManagedOverlay(OverlayManager overlayManager, Drawable defaultMarker, Context context, MapView mMapView){
		super(overlayManager, "", defaultMarker);
		mContext = context;
		mapView = mMapView;
	}
}
