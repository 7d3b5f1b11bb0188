/*
 * Shows a popup bubble with a POI's name and an arrow icon. setPoi fills in the text, and show
 * makes the popup visible and plays an elastic scale-in. A click passes the current POI to the
 * listener and then hides the popup. isShow tracks only show and hide calls, not visibility
 * changes made elsewhere.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.ls80.R;
import com.cyberia.ls80.entity.POI;

public class MapPopLayer extends LinearLayout {
    /**
     * A fixed view id, so that a parent layout can find the popup with findViewById.
     */
    public static final int ID = 981;
    private TextView textView;
    private POI poi;
    private ScaleAnimation sAnim;
    private OnLayerClickListener listener;
    private boolean isShow;

    public MapPopLayer(Context context) {
        super(context);
        init(context);
    }

    public MapPopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setId(ID);
        setBackgroundResource(R.drawable.popup);
        setPadding(10, 0, 10, 2);
        setGravity(Gravity.CENTER);

        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMinWidth(120);
        addView(textView);

        ImageView iconArrow = new ImageView(context);
        iconArrow.setImageResource(R.drawable.icon_arrow_right);
        addView(iconArrow);

        ElasticInterpolator ei = new ElasticInterpolator();
        // Grows from 30% to full size around the popup's own centre; with ElasticInterpolator it
        // overshoots, then settles over 1000 ms.
        sAnim = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sAnim.setDuration(1000);
        sAnim.setInterpolator(ei);
    }

    public void setOnLayerClickListener(OnLayerClickListener listener) {
        this.listener = listener;
        // The click handler is attached only here, so the popup ignores clicks until a listener is
        // set.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (poi != null) {
                    MapPopLayer.this.listener.onLayerClick(poi);
                }
                // Hides the popup even when no POI is set.
                hide();
            }
        });
    }

    public void setPoi(POI poi) {
        this.poi = poi;
        // A null POI keeps the previously shown name.
        if (poi != null) {
            textView.setText(poi.getName());
        }
    }

    public POI getPoi() {
        return this.poi;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(sAnim);
        isShow = true;
    }

    public void hide() {
        // GONE also frees the popup's layout space; a running scale animation is not cancelled.
        setVisibility(View.GONE);
        isShow = false;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public interface OnLayerClickListener {
        void onLayerClick(POI poi);
    }
}
