// Stand-in for the Baidu map SDK 1.x: an overlay of marker items (drawing, spans and tap hit-test).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			list.add(createItem(i));
		}
		items = list;
	}

	public Item getItem(int position) {
		return items.get(position);
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return null;
		}
		return new GeoPoint(minMax(true, false) + getLatSpanE6() / 2, minMax(false, false) + getLonSpanE6() / 2);
	}

	public int getLatSpanE6() {
		return items.isEmpty() ? 0 : minMax(true, true) - minMax(true, false);
	}

	public int getLonSpanE6() {
		return items.isEmpty() ? 0 : minMax(false, true) - minMax(false, false);
	}

	private int minMax(boolean lat, boolean max) {
		int r = max ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		for (Item item : items) {
			int v = lat ? item.getPoint().getLatitudeE6() : item.getPoint().getLongitudeE6();
			r = max ? Math.max(r, v) : Math.min(r, v);
		}
		return r;
	}

	private Drawable markerOf(Item item) {
		Drawable d = item.getMarker(0);
		return d != null ? d : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (Item item : items) {
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}

	/** index of the top-most item whose marker covers p, or -1 */
	protected int hitIndex(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point ip = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			if (markerOf(items.get(i)).getBounds().contains(tap.x - ip.x, tap.y - ip.y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		int i = hitIndex(p, mapView);
		return i >= 0 && onTap(i);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
