/*
 * Draws a row of page indicator icons. setPageCount builds one ImageView per page. setCurrentPage
 * gives the selected image to the icon at that index and the other image to the rest. setPageIcon
 * must be called before setCurrentPage, and icons show no image until setCurrentPage runs.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class PageNoView extends LinearLayout {
    private int selectedResId;
    private int unSelectedResId;
    private ArrayList<ImageView> pageIconArray;
    /**
     * Static, so every PageNoView and every icon share one params object; init resets its weight
     * and margins on each construction.
     */
    private static final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public PageNoView(Context context) {
        super(context);
        init();
    }

    public PageNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private final void init() {
        setOrientation(HORIZONTAL);
        pageIconArray = new ArrayList<ImageView>();
        lp.weight = 1;
        lp.leftMargin = 5;
        lp.rightMargin = 5;
    }

    public void setPageIcon(int selectedResId, int unSelectedResId) {
        this.selectedResId = selectedResId;
        this.unSelectedResId = unSelectedResId;
    }

    public final void setPageCount(int count) {
        removeAllViews();
        pageIconArray.clear();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            addView(view, lp);
            pageIconArray.add(view);
        }
        // With one page or none there is nothing to indicate, so the view is hidden.
        setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    public final void setCurrentPage(int page) {
        int i = 0;
        for (ImageView view : pageIconArray) {
            // A page outside 0..count-1 leaves every icon showing the unselected image.
            view.setImageResource(i == page ? selectedResId : unSelectedResId);
            i++;
        }
    }
}
