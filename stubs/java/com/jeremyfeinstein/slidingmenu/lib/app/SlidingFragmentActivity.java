package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's fragment activity: its root is a SlidingMenu holding
 * the behind view (setBehindContentView) and the content (setContentView).
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResId) {
		getLayoutInflater().inflate(layoutResId, slidingMenu.getBehind(), true);
	}

	@Override
	public void setContentView(int layoutResId) {
		getLayoutInflater().inflate(layoutResId, slidingMenu.getAbove(), true);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
