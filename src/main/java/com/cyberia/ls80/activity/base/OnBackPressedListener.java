/*
 * Lets a screen report whether it handled a back press itself.
 */
package com.cyberia.ls80.activity.base;

public interface OnBackPressedListener {

	/** 如果子类拦截了后退事件，则返回true */
	public boolean backPressed();

}
