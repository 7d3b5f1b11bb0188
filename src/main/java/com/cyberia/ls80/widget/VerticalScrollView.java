/*
 * Intercepts a drag for scrolling only when the latest move is more vertical than horizontal.
 * Otherwise it leaves the move to child views. lastX and lastY hold the previous move position,
 * with -1 meaning none yet. They are reset on up or cancel.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private float lastX = -1;
	private float lastY = -1;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ret = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX;
			float deltaY;
			// With no previous point, the move is treated as vertical and the superclass decides.
			if (lastX == -1 || lastY == -1) {
				deltaY = -1;
				deltaX = -1;
			} else {
				deltaX = Math.abs(ev.getX() - lastX);
				deltaY = Math.abs(ev.getY() - lastY);
			}

			// E.g. moving from (100,100) to (130,110) gives deltaX 30 and deltaY 10, so it is not
			// intercepted; equal deltas also go to the child.
			if ((lastX == -1 && lastY == -1) || (deltaX < deltaY)) {
				ret = super.onInterceptTouchEvent(ev);//滚动
			} else {
				ret = false; // 不处理，则会传向子view
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the point makes the next gesture's first move fall back to the superclass.
			lastX = -1;
			lastY = -1;
			ret = super.onInterceptTouchEvent(ev);//滚动
			break;
		}
		return ret;
	}

}
