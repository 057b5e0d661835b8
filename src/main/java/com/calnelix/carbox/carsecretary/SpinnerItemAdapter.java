/*
 * Feeds a list of SpinnerItem objects to a spinner, showing each item's name in the item_spinner
 * layout.
 */
package com.calnelix.carbox.carsecretary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

public final class SpinnerItemAdapter extends BaseAdapter {
	final ViolationQueryActivity activity;

	private List<SpinnerItem> items;

	public SpinnerItemAdapter(ViolationQueryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the list reference and notifies observers so the spinner redraws; a null list makes
	 * the adapter report zero items.
	 */
	public final void setItems(List<SpinnerItem> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on each call, and convertView is not reused.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.item_spinner, null);
		if (view != null) {
			TextView textView = (TextView) view
					.findViewById(R.id.item_text);
			textView.setText(this.items.get(position).getName());
		}
		return view;
	}
}
