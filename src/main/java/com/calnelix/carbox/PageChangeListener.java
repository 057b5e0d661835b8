package com.calnelix.carbox;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
	 * All four buttons are cleared first so that exactly one stays checked. Page 0 uses touch mode
	 * 1 and every other page uses 0, matching the mode set in onCreate.
	 */
	@Override
	public final void onPageSelected(int position) {
		RadioButton button1 = (RadioButton) activity.findViewById(R.id.car_manager);
		button1.setChecked(false);
		RadioButton button2 = (RadioButton) activity.findViewById(R.id.car_secretary);
		button2.setChecked(false);
		RadioButton button3 = (RadioButton) activity.findViewById(R.id.my_news);
		button3.setChecked(false);
		RadioButton button4 = (RadioButton) activity.findViewById(R.id.help_setting);
		button4.setChecked(false);
		switch (position) {
		case 0:
			activity.getSlidingMenu().setTouchModeAbove(1);
			button1.setChecked(true);
			break;
		case 1:
			activity.getSlidingMenu().setTouchModeAbove(0);
			button2.setChecked(true);
			break;
		case 2:
			activity.getSlidingMenu().setTouchModeAbove(0);
			button3.setChecked(true);
			// This also fires TabCheckListener, which selects page 2 again. Page 2 is already
			// current, so nothing changes.
			group.check(R.id.my_news);
			break;
		case 3:
			activity.getSlidingMenu().setTouchModeAbove(0);
			button4.setChecked(true);
			break;
		default:
			activity.getSlidingMenu().setTouchModeAbove(0);
			break;
		}
	}
}
