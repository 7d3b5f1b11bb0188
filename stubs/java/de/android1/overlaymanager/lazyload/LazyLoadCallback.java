// Small replacement of the overlaymanager library: supplies the items of the visible map box.
package de.android1.overlaymanager.lazyload;

import com.baidu.mapapi.GeoPoint;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.ManagedOverlayItem;

import java.util.List;

public interface LazyLoadCallback {
	List<? extends ManagedOverlayItem> lazyload(GeoPoint topLeft, GeoPoint bottomRight, ManagedOverlay overlay)
			throws LazyLoadException;
}
