/*
 * Overlay that reports no items and adds one helper that places a marker drawable around its
 * anchor point.
 */
package com.cyberia.ls80.activity.map;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

/**
 * 自定义覆盖物
 */
public class CItemizedOverlay<T extends OverlayItem> extends ItemizedOverlay<T> {

	public CItemizedOverlay(Drawable drawable) {
		super(drawable);
	}

	@Override
	protected T createItem(int i) {
		return null;
	}

	@Override
	public int size() {
		return 0;
	}
	
	public Drawable boundCenterTop (Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		
		Rect bounds = new Rect(0, 0, width, height);
		// For a 40x30 image the bounds become (-20,0,20,30): centered horizontally on the point,
		// with the image hanging below it.
		bounds.offset(-width / 2, 0);
		
		drawable.setBounds(bounds);
		
		return drawable;
		}

}
