/*
 * Makes a text label behave like a two-state toggle. Each click flips the checked flag, swaps
 * between the checked and unchecked background and text colors, and then notifies the listener.
 * Appearance comes from ToggleView layout attributes or from the setters. setChecked changes state
 * and look without notifying anyone.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyberia.ls80.R;

public class ToggleView extends TextView {

    private Drawable checkedBgDrawable;
    private Drawable uncheckedBgDrawable;
    private int checkedTxtColor;
    private int uncheckedTxtColor;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Starts false, matching the unchecked background the attribute constructors apply.
     */
    private boolean isChecked;

    public ToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init only installs the click handler; the drawables and colors are read later at click
        // time, so filling them after init still takes effect.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleView);
        checkedBgDrawable = a.getDrawable(R.styleable.ToggleView_checkedBg);
        uncheckedBgDrawable = a.getDrawable(R.styleable.ToggleView_uncheckedBg);
        // Both colors default to gray; at construction only the background is applied, so the text
        // color stays the style's own until the first click or setChecked.
        checkedTxtColor = a.getColor(R.styleable.ToggleView_checkedTxtColor, Color.GRAY);
        uncheckedTxtColor = a.getColor(R.styleable.ToggleView_uncheckedTxtColor, Color.GRAY);
        a.recycle();
        setBackgroundDrawable(uncheckedBgDrawable);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleView);
        checkedBgDrawable = a.getDrawable(R.styleable.ToggleView_checkedBg);
        uncheckedBgDrawable = a.getDrawable(R.styleable.ToggleView_uncheckedBg);
        checkedTxtColor = a.getColor(R.styleable.ToggleView_checkedTxtColor, Color.GRAY);
        uncheckedTxtColor = a.getColor(R.styleable.ToggleView_uncheckedTxtColor, Color.GRAY);
        a.recycle();
        setBackgroundDrawable(uncheckedBgDrawable);
    }

    /**
     * With no attributes, the drawables stay null and the colors stay 0 until setStatusBgRes and
     * setStatusTxtColor are called.
     */
    public ToggleView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                isChecked = !isChecked;
                setBackgroundDrawable(isChecked ? checkedBgDrawable : uncheckedBgDrawable);
                setTextColor(isChecked ? checkedTxtColor : uncheckedTxtColor);
                if(onCheckedChangeListener != null) {
                    // Passes null as the button, so listeners can rely only on the boolean
                    // argument.
                    onCheckedChangeListener.onCheckedChanged(null, isChecked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Only stores the drawables; the visible background changes on the next click or setChecked
     * call.
     */
    public void setStatusBgRes(int uncheckedBgId, int checkedBgId) {
        uncheckedBgDrawable = getResources().getDrawable(uncheckedBgId);
        checkedBgDrawable = getResources().getDrawable(checkedBgId);
    }
    
    public void setStatusTxtColor(int uncheckedColor, int checkedColor) {
        uncheckedTxtColor = uncheckedColor;
        checkedTxtColor = checkedColor;
    }

    /**
     * Unlike a click, this never invokes the change listener, so setting state from code does not
     * echo back.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setBackgroundDrawable(this.isChecked ? checkedBgDrawable : uncheckedBgDrawable);
        setTextColor(this.isChecked ? checkedTxtColor : uncheckedTxtColor);
    }

    public boolean isChecked() {
        return this.isChecked;
    }
}
