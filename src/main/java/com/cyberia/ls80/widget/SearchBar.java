/*
 * Builds a horizontal search row from a single-line text field and a button, styled by the
 * SearchBar layout attributes. Searches start from three places: a button click, the Enter key
 * released in the field, or a direct onSearch call. Each of these passes the field's text to the
 * OnSearchListener. The button sends the text as is. The Enter key and onSearch skip empty text.
 * Text edits can also be forwarded to an OnEditTextChangedListener once one is set.
 */
package com.cyberia.ls80.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyberia.ls80.R;

public final class SearchBar extends LinearLayout {
    private EditText edit;
    private Button btn;
    private OnSearchListener searchListener;
    private OnEditTextChangedListener editTextChangedListener;


    public interface OnSearchListener {
        void onSearch(String what);
    }

    public interface OnEditTextChangedListener {
        void onEditTextChanged(String text);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are copied into locals before the TypedArray is recycled; the text color
        // falls back to black when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBar);
        Drawable editBg = a.getDrawable(R.styleable.SearchBar_editBg);
        Drawable btnBg = a.getDrawable(R.styleable.SearchBar_buttonBg);
        String hint = a.getString(R.styleable.SearchBar_editHint);
        int textColor = a.getColor(R.styleable.SearchBar_editTextColor, Color.BLACK);
        a.recycle();
        edit = new EditText(context);
        edit.setSingleLine();
        // Background and hint are applied only when given, so the field otherwise keeps the
        // platform's default look.
        if (editBg != null) {
            edit.setBackgroundDrawable(editBg);
        }
        if (!TextUtils.isEmpty(hint)) {
            edit.setHint(hint);
        }
        edit.setTextColor(textColor);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the field take all width the button does not use.
        params.weight = 1;
        edit.setLayoutParams(params);
        // The search action is requested from the keyboard, but only the Enter key handler below
        // actually triggers a search.
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(15, 6, 0, 8);
        edit.setTextSize(14);
        btn = new Button(context);
        btn.setText("搜索");
        btn.setTextColor(Color.WHITE);
        if (btnBg != null) {
            btn.setBackgroundDrawable(btnBg);
        }

        LayoutParams params1 = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params1.setMargins(8, 0, 8, 0);
        // The 8-pixel side padding is on the bar itself, so both children sit inset from its
        // edges.
        setPadding(8, 0, 8, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(edit);
        addView(btn);
    }

    public void setVisibility(int v) {
        super.setVisibility(v);

    }

    public void requestEditFocus() {
        edit.requestFocus();
    }

    public EditText getEditText() {
        return edit;
    }

    /**
     * The click and key handlers are attached here and read the stored listener at event time, so
     * they must not fire while it is null.
     */
    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sends the text even when it is empty; only the Enter path and
                // onSearch filter empty input.
                SearchBar.this.searchListener.onSearch(edit.getText().toString());
            }
        });
        edit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The search fires only on key release, so one press gives one search rather
                    // than one for down and one for up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String what = edit.getText().toString();
                        if (!TextUtils.isEmpty(what)) {
                            SearchBar.this.searchListener.onSearch(what);
                        }
                    }
                    // Both down and up Enter events are consumed, so the key never reaches the
                    // field's default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Skips empty text; calling this before setOnSearchListener leaves searchListener null.
     */
    public void onSearch(String what) {
        if (!TextUtils.isEmpty(what))
            searchListener.onSearch(what);
    }

    public void setOnEditTextChangedListener(OnEditTextChangedListener editTextChangedListener) {
        this.editTextChangedListener = editTextChangedListener;
        // Each call adds another TextWatcher, and every added watcher calls whichever listener is
        // stored at that moment.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every change to the field, including ones made through setEditText.
                SearchBar.this.editTextChangedListener.onEditTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setHint(String hintText) {
        edit.setHint(hintText);
    }

    public void setEditText(String content) {
        edit.setText(content);
    }
}
