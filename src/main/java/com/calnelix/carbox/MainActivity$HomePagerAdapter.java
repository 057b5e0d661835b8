package com.calnelix.carbox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnelix.carbox.carmanager.CarManagerFragment;
import com.calnelix.carbox.carsecretary.CarSecretaryFragment;
import com.calnelix.carbox.emergencyhelp.EmergencyHelpFragment;
import com.calnelix.carbox.mynews.MyNewsFragment;

import java.util.ArrayList;

/**
 * Holds the four home fragments. Page order follows tabColors, and the page indices used by
 * TabCheckListener and PageChangeListener rely on that order.
 */
public class MainActivity$HomePagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;
	private ArrayList fragments = new ArrayList();
	private final int[] tabColors = new int[] { R.color.red, R.color.green, R.color.blue, R.color.white };

	public MainActivity$HomePagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		int[] colors = this.tabColors;
		int count = colors.length;
		int index = 0;
		// A color with no branch adds no fragment, which would shrink getCount and shift the pages
		// after it.
		while (index < count) {
			int color = colors[index];
			if (color == R.color.red) {
				this.fragments.add(CarManagerFragment.getInstance());
			} else if (color == R.color.green) {
				this.fragments.add(CarSecretaryFragment.getInstance());
			} else if (color == R.color.blue) {
				this.fragments.add(MyNewsFragment.getInstance());
			} else if (color == R.color.white) {
				this.fragments.add(EmergencyHelpFragment.getInstance());
			}
			++index;
		}
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

}
