package com.calnelix.carbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SlidingMenuAdapter extends ArrayAdapter {
	final SampleListFragment fragment;

	public SlidingMenuAdapter(SampleListFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		MenuViewHolder activity = null;
		if (view == null) {
			activity = new MenuViewHolder(this);
			view = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			activity.iconView = ((ImageView) view.findViewById(R.id.row_icon));
			activity.titleView = ((TextView) view.findViewById(R.id.row_title));
			view.setTag(activity);
		} else {
			activity = (MenuViewHolder) view.getTag();
		}
		activity.titleView.setText(((MenuItem2) getItem(position)).title);
		activity.iconView.setImageResource(((MenuItem2) getItem(position)).iconRes);
		android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
		layoutparams.gravity = 17;
		boolean bool = ((MenuItem2) getItem(position)).title.equals(fragment.getString(R.string.person));
		bool |= ((MenuItem2) getItem(position)).title.equals(fragment.getString(R.string.setting));

		if (((MenuItem2) getItem(position)).title.equals(fragment.getString(R.string.others))
				| bool) {
			android.widget.LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, -2);
			layoutparams1.gravity = 3;
			activity.iconView.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.group_sliding_bg);
			activity.titleView.setLayoutParams(layoutparams1);
		} else if (((MenuItem2) getItem(position)).title.equals(fragment.getString(R.string.exit_login))) {
			view.setBackgroundResource(R.color.red);
			activity.titleView.setLayoutParams(layoutparams);
			activity.iconView.setVisibility(View.GONE);
		} else {
			view.setBackgroundResource(R.drawable.item_sliding_selector);
			activity.titleView.setLayoutParams(layoutparams);
			activity.iconView.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
