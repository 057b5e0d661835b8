package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): a frame holding the menu
 * behind the content. Showing the menu makes it visible and slides the content aside, leaving
 * the behind offset of the content in view; showing the content hides the menu again.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;

	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;

	private final FrameLayout above;

	private boolean menuShowing;

	private int shadowWidth;

	private int shadowDrawable;

	private int behindOffset;

	private float fadeDegree;

	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public FrameLayout getBehind() {
		return behind;
	}

	public FrameLayout getAbove() {
		return above;
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(Math.max(0, getWidth() - behindOffset));
		menuShowing = true;
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.GONE);
		menuShowing = false;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}
}
