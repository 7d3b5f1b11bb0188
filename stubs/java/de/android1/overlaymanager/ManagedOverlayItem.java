// Small replacement of the overlaymanager library: a map item carrying a data object.
package de.android1.overlaymanager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;

public class ManagedOverlayItem<T> extends OverlayItem {
	private T data;

	public ManagedOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
