/*
 * Builds a horizontal row of equal-width text buttons, of which at most one is highlighted.
 * setButtons creates the buttons and tags each with its index. A click reads that tag and calls
 * setCurrentSelection, which recolours every button and notifies the listener. setButtonBackground
 * must run before setButtons for new buttons to get the unselected background, and
 * setButtonPadding only affects buttons that already exist.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ButtonSwitcher extends LinearLayout {
	private final ArrayList<TextView> views = new ArrayList<TextView>();
	private int selectedBgResId;
	private int unselectedBgResId;
	private OnIndexChangeListener listener;

	public interface OnIndexChangeListener {
		public void onIndexChange(int index);
	}

	public ButtonSwitcher(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);

	}

	public ButtonSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setButtons(String[] labels) {
		views.clear();
		removeAllViews();
		// Width 1 with weight 1 makes the weights, not the text, divide the row width equally; one
		// params object is passed for every button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				1,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		for (int i = 0; i < labels.length; i++) {
			TextView view = new TextView(getContext());
			// The tag holds the index that btnClick hands back to setCurrentSelection.
			view.setTag(Integer.valueOf(i));
			view.setGravity(Gravity.CENTER);
			view.setText(labels[i]);
			view.setTextSize(16);
			view.setTextColor(Color.BLACK);
			view.setBackgroundResource(unselectedBgResId);
			view.setOnClickListener(btnClick);
			addView(view, params);
			views.add(view);
		}
	}

	public void setButtonPadding(int  padding){
		for(TextView view:views){
			LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.leftMargin = padding;
			view.setLayoutParams(lp);
		}
		// Buttons get a left margin and the row gets right padding, so the gaps at both ends and
		// between buttons all equal padding.
		setPadding(0, padding, padding, padding);
	}

	public void setButtonBackground(int unselectedBgResId, int selectedBgResId) {
		this.unselectedBgResId = unselectedBgResId;
		this.selectedBgResId = selectedBgResId;
	}

	public void setCurrentSelection(int index) {
		int i = 0;
		for (TextView view : views) {
			// An index outside 0..size-1 leaves every button unselected, but the listener still
			// receives it.
			view.setBackgroundResource(i != index ? unselectedBgResId
					: selectedBgResId);
			view.setTextColor(i != index ? Color.BLACK : Color.WHITE);
			i++;
		}
		// Fires on every call, including programmatic ones and repeats of the current index.
		if (listener != null) {
			listener.onIndexChange(index);
		}
	}

	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		this.listener = listener;
	}

	private final OnClickListener btnClick = new OnClickListener() {
		public void onClick(View v) {
			setCurrentSelection(((Integer) v.getTag()).intValue());
		}
	};
}
