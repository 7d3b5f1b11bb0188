/*
 * Base for activities that place their content under a shared top bar. onCreate installs the base
 * layout, and each setContentView override then adds views into its container instead of replacing
 * the window content, so subclasses must call super.onCreate before setting content. It also
 * offers helpers for the title, right-hand views, hiding the keyboard and progress dialogs, and by
 * default reports that back presses are not handled.
 */
package com.cyberia.ls80.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.cyberia.ls80.R;
import com.cyberia.ls80.util.ImageUtil;
import com.cyberia.ls80.widget.TopBar;

public class BaseActivity extends Activity implements OnBackPressedListener {
	protected Context mContext;
	private LinearLayout container;
	protected TopBar topbar;
	private ProgressDialog progress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calls the superclass version directly because the overrides below add into the
		// container, which exists only once this layout is set.
		super.setContentView(R.layout.base);
		
		mContext = this;
		container = (LinearLayout) findViewById(R.id.container);
		
		topbar = (TopBar) findViewById(R.id.topbar);
		// Default title until a subclass sets its own.
		topbar.setTitle("BaseActivity");
		
		// background
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_body);
		Drawable d = ImageUtil.expandDrawable(bm, true, true);
		container.setBackgroundDrawable(d);
	}

	@Override
	public void setContentView(int layoutResId) {
		View v = View.inflate(this, layoutResId, null);
		container.addView(v);
	}

	@Override
	public void setContentView(View view) {
		container.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		container.addView(view, params);
	}
	
	public void setTitle(String title) {
		topbar.setTitle(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		topbar.setTitle(titleId);
	}
	
	public void addRightView(View v) {
		topbar.addRightView(v);
	}
	
	public void hideInputKeyboard() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	public void showProgress(String msg) {
		// Each call stores the new dialog, so hideProgress acts only on the most recent one.
		progress = ProgressDialog.show(mContext, null, msg);
		progress.setCancelable(true);
	}
	
	public void showProgress(int id) {
		progress = ProgressDialog.show(mContext, null, getString(id));
		progress.setCancelable(true);
	}
	
	public void hideProgress() {
		// The reference is cleared after dismissal, so later calls do nothing.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}
	
	@Override
	public boolean backPressed() {
		return false;
	}
	
}
