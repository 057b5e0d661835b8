/*
 * Keeps the bottom radio buttons and the sliding menu's touch mode in step with the ViewPager's
 * selected page. It works the reverse way to TabCheckListener, which moves the pager when a button
 * is checked.
 */
package com.calnelix.carbox;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	private final RadioGroup group;

	PageChangeListener(MainActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * All four buttons are cleared first so that exactly one stays checked. Page 0 uses the
	 * full-screen touch mode and every other page the margin mode, matching the mode set in onCreate.
	 */
	@Override
	public final void onPageSelected(int position) {
		// The buttons are looked up by id on every call, so these ids must exist in the activity's
		// layout.
		RadioButton carManagerButton = (RadioButton) activity.findViewById(R.id.car_manager);
		carManagerButton.setChecked(false);
		RadioButton carSecretaryButton = (RadioButton) activity.findViewById(R.id.car_secretary);
		carSecretaryButton.setChecked(false);
		RadioButton myNewsButton = (RadioButton) activity.findViewById(R.id.my_news);
		myNewsButton.setChecked(false);
		RadioButton helpButton = (RadioButton) activity.findViewById(R.id.help_setting);
		helpButton.setChecked(false);
		switch (position) {
		case 0:
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			carManagerButton.setChecked(true);
			break;
		case 1:
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			carSecretaryButton.setChecked(true);
			break;
		case 2:
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			myNewsButton.setChecked(true);
			// Page 2 also checks the button through the group so the RadioGroup's own checked id
			// matches. This fires TabCheckListener, which asks for page 2 again.
			group.check(R.id.my_news);
			break;
		case 3:
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			helpButton.setChecked(true);
			break;
		// Positions beyond 3 leave every button unchecked and only set the margin mode.
		default:
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}
	}
}
