// Small replacement of the overlaymanager library: the map zoomed (new zoom level).
package de.android1.overlaymanager;

public class ZoomEvent {
	private int zoomLevel;

	public ZoomEvent(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}
}
