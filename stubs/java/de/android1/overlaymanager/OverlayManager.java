// Small replacement of the overlaymanager library: creates the managed overlays of a MapView.
package de.android1.overlaymanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.MapView;
import com.cyberia.ls80.activity.map.POIManagedOverlay;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {
	private Context context;
	private MapView mapView;
	private List<ManagedOverlay> overlays = new ArrayList<ManagedOverlay>();

	public OverlayManager(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public ManagedOverlay createCustomerOverlay(Drawable defaultMarker, Context context, MapView mapView) {
		ManagedOverlay overlay = new POIManagedOverlay(this, defaultMarker, context, mapView);
		overlays.add(overlay);
		this.mapView.getOverlays().add(overlay);
		return overlay;
	}

	public void populate() {
		for (ManagedOverlay overlay : overlays) {
			overlay.doPopulate();
		}
		mapView.invalidate();
	}

	public Context getContext() {
		return context;
	}

	public MapView getMapView() {
		return mapView;
	}
}
