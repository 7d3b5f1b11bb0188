/*
 * Draws the user's own position from Memory on the map on each non-shadow pass. It draws a
 * translucent filled circle sized by location accuracy, then a thin outline and a marker icon
 * centered on the point.
 */
package com.cyberia.ls80.activity.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.cyberia.ls80.R;
import com.cyberia.ls80.data.Memory;

public class MyLocationOverlay extends Overlay {

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(filter);
			
			// Degrees are scaled to microdegrees as GeoPoint expects, so 39.9 becomes 39900000;
			// the cast drops any fraction.
			GeoPoint geoPoint = new GeoPoint((int) (Memory.selfLa * 1E6), (int) (Memory.selfLo * 1E6));
			Point p = mapView.getProjection().toPixels(geoPoint, null);
			// Accuracy in meters becomes a pixel radius at the current zoom, so the circle grows
			// as the map zooms in.
			float accuracyRadius = mapView.getProjection().metersToEquatorPixels((float) Memory.selfAccuracy);
			
			Paint paint = new Paint();
			// An alpha of 51 out of 255 makes the fill about 20% opaque, so the map stays visible
			// beneath it.
			paint.setColor(Color.argb(51, 117, 161, 220));
			canvas.drawCircle(p.x, p.y, accuracyRadius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.rgb(137, 170, 213));
			// The outline radius is one pixel smaller than the fill's.
			canvas.drawCircle(p.x, p.y, accuracyRadius-1, paint);
			
			Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.sight);
			// Offsetting by half the bitmap's width and height puts the icon's center on the
			// position.
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth()/2 , p.y - bitmap.getHeight()/2, null);
		}
		super.draw(canvas, mapView, shadow);
	}
}
