/*
 * Frame layout whose second child slides over the first: openMenu animates it right by the first
 * child's width, and closeMenu animates it back. isOpen changes at once, before any animation
 * ends.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 左侧滑动菜单: 第一个子View是菜单, 第二个是盖在菜单上的内容. 打开时内容向右滑开菜单的宽度.
 */
public class SlidingMenu extends FrameLayout {
	public boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void openMenu() {
		isOpen = true;
		getChildAt(1).animate().translationX(getChildAt(0).getWidth());
	}

	public void closeMenu() {
		isOpen = false;
		getChildAt(1).animate().translationX(0);
	}

	/** 不带动画, 立即关闭. */
	public void close() {
		isOpen = false;
		// Cancelling first stops a running slide from moving the content again after the reset.
		getChildAt(1).animate().cancel();
		getChildAt(1).setTranslationX(0);
	}
}
