/*
 * Builds the sliding menu list and the header that shows the user's name. Row positions are passed
 * unchanged to MainActivity.onMenuItemSelected, so the order of the person_setting array decides
 * which action each row runs.
 */
package com.calnelix.carbox;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.config.AppPreferences;

public class SampleListFragment extends ListFragment {
	private String[] settings;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SlidingMenuAdapter adapter = new SlidingMenuAdapter(this, this.getActivity());
		// Labels and icons are parallel arrays matched by index, and a missing icon resource id
		// reads as 0. The TypedArray is recycled once the loop ends.
		this.settings = this.getResources().getStringArray(R.array.person_setting);
		TypedArray icons = this.getResources().obtainTypedArray(R.array.img_person_setting);
		for (int i = 0; i < this.settings.length; ++i) {
			adapter.add(new SlidingMenuItem(this, this.settings[i], icons.getResourceId(i, 0)));
		}
		icons.recycle();
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_sliding, null);

		TextView nameView = ((TextView) v.findViewById(R.id.my_name));
		String userName = AppPreferences.getInstance().getUserName();
		// An empty stored name falls back to the user_learn label. One fixed pin value also shows
		// that label, whatever the name is.
		userName = TextUtils.isEmpty(userName) ? getString(R.string.user_learn) : userName;
		nameView.setText(AppPreferences.getInstance().getPinCode().equals("000000000000") ? getString(R.string.user_learn) : userName);

		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Activity activity = getActivity();
		// Only a MainActivity host handles clicks; under any other host, taps do nothing.
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).onMenuItemSelected(position);
		}
	}
}
