/*
 * Adds a tappable footer bar to a list that appears once scrolling stops near the end. It then
 * hands the listener the number of data rows so it can load the next batch. The footer starts
 * hidden and is added in the constructor. The scroll check is installed only by setOnLoadListener.
 * After setEnd(true), the bar is no longer revealed by later scrolls.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public final class AutoLoadListView extends ListView {
	private OnLoadListener onLoadListener;
	private TextView loadingBar;
	/**
	 * While true, the idle-scroll check never shows the footer bar; only setEnd changes it.
	 */
	private boolean isEnd = false;

	public AutoLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollEnabled(true);
		loadingBar = new TextView(getContext());
		loadingBar.setPadding(0, 15, 0, 15);
		loadingBar.setGravity(Gravity.CENTER);
		loadingBar.setTextColor(Color.BLACK);
		loadingBar.setText("查看更多");
		loadingBar.setVisibility(View.GONE);
		// Because a footer exists, ListView wraps the adapter, so getAdapter().getCount() includes
		// this footer and the last position is the footer itself.
		addFooterView(loadingBar);
	}

	/**
	 * The scroll listener is attached here, so without calling this the footer never becomes
	 * visible; the click handler also dereferences the stored listener.
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// 滚动停下的时候
				if (state == SCROLL_STATE_IDLE && !isEnd) {
					int lastIndex = getAdapter().getCount() - 1;
					int visibleLastIndex = view.getLastVisiblePosition();
					if (lastIndex == visibleLastIndex){
						ListAdapter adapter = view.getAdapter();
						View v = adapter.getView(lastIndex, null, view);
						// Compares the last item view's bottom with the list's bottom; a gap under
						// 200 pixels counts as reaching the end.
						int offlen = Math.abs(v.getBottom() - view.getBottom());
						if (offlen < 200) {
							loadingBar.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		loadingBar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Counts only data rows, e.g. 21 wrapped items with 0 headers and 1 footer gives
				// 21 - 0 - 1 = 20 passed to onLoad.
				int currentDataCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
				AutoLoadListView.this.onLoadListener.onLoad(currentDataCount);
				// Hidden again after each tap, so the next batch shows it only when the user
				// scrolls to the bottom again.
				loadingBar.setVisibility(View.GONE);
			}
		});
	}

	public interface OnLoadListener {
		public void onLoad(int currentDataCount);
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
