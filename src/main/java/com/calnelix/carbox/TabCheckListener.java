/*
 * Moves the ViewPager to the page of the checked bottom radio button, in the order of
 * HomePagerAdapter's fragments: car manager 0, car secretary 1, news 2, help setting 3. Unknown
 * ids do nothing.
 */
package com.calnelix.carbox;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;
	private final ViewPager pager;

	TabCheckListener(MainActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.car_manager:
			pager.setCurrentItem(0);
			break;
		case R.id.car_secretary:
			pager.setCurrentItem(1);
			break;
		case R.id.my_news:
			pager.setCurrentItem(2);
			break;
		case R.id.help_setting:
			pager.setCurrentItem(3);
			break;
		}
	}
}
