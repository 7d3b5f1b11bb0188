/*
 * Builds a horizontal title bar whose children appear in the order the caller adds them. The title
 * text view is created on the first setTitle call and reused afterwards. Buttons and right-hand
 * views are appended one by one. A right view may be preceded by a 2-pixel divider, drawn only
 * when the splitLine attribute supplied a drawable.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.ls80.R;

public final class TopBar extends LinearLayout {
    private TextView txtTitle;
    /**
     * Set only by the attribute constructor; otherwise null, which makes addDivider add nothing.
     */
    private Drawable splitLineDrawable;

    public TopBar(Context context) {
        super(context);
        initChild(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChild(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        splitLineDrawable = typedArray.getDrawable(R.styleable.TopBar_splitLine);
        typedArray.recycle();
    }

    private void initChild(Context context) {
        removeAllViews();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void addTextView() {
        // The guard keeps a single title view, so its place among the children is fixed by
        // whichever call first adds it.
        if (txtTitle == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Weight 1 makes the title absorb the leftover width, pushing any later children
            // toward the right edge.
            lp.weight = 1;
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            txtTitle = new TextView(getContext());
            txtTitle.setTextSize(20);
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setShadowLayer(1, 0, 1, Color.BLACK);
            txtTitle.setSingleLine(true);
            txtTitle.setEllipsize(TruncateAt.END);
            addView(txtTitle, lp);
        }
    }

    private Button addButton() {
        Button btn = new Button(getContext());
        btn.setTextSize(16);
        btn.setTextColor(Color.WHITE);
        btn.setPadding(0, 0, 0, 2);
        // Every button gets the same selector background and a 10-pixel right margin.
        btn.setBackgroundResource(R.drawable.btn_inverse_selector);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 10;
        addView(btn, lp);
        return btn;
    }

    private void addDivider() {
        if (splitLineDrawable != null) {
            ImageView iv = new ImageView(getContext());
            // A fixed 2-pixel-wide view stretched to the bar's full height.
            addView(iv, new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));
            iv.setBackgroundDrawable(splitLineDrawable);
        }
    }

    public void setTitle(String title) {
        addTextView();
        txtTitle.setText(title);
    }

    public void setTitle(int resId) {
        addTextView();
        txtTitle.setText(resId);
    }

    public void addButton(String text, OnClickListener listener) {
        Button btn = addButton();
        btn.setText(text);
        btn.setOnClickListener(listener);
    }

    public void addButton(int resId, OnClickListener listener) {
        Button btn = addButton();
        btn.setText(resId);
        btn.setOnClickListener(listener);
    }

    public void addRightView(View child) {
        // This overload always attempts a divider and gives the child wrap-content size.
        addDivider();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(child, lp);
    }

    /**
     * @param isAddDivider if add split line between left view of topbar.
     */
    public void addRightView(View child, boolean isAddDivider) {
        if (isAddDivider) {
            addDivider();
        }
        // Uses the child's existing layout params if it has any, otherwise the LinearLayout
        // defaults.
        addView(child);
    }
}
