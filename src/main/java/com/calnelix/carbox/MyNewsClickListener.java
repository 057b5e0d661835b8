package com.calnelix.carbox;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Tapping the news tab selects page 2 through TabCheckListener, sets the margin touch mode as for
 * that page, and hides the unread badge.
 */
final class MyNewsClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final RadioGroup group;

	MyNewsClickListener(MainActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		((RadioButton) activity.findViewById(R.id.my_news)).setChecked(true);
		group.check(R.id.my_news);
		activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		activity.messageTipView.setVisibility(View.GONE);
	}
}
