/*
 * Adapts a List<String> for a spinner, rendering each string into the item_spinner layout.
 */
package com.calnelix.carbox.carsecretary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

/**
 * Shows plain String items.
 */
public final class StringSpinnerAdapter extends BaseAdapter {
	final ViolationQueryActivity activity;

	private List<String> items;

	public StringSpinnerAdapter(ViolationQueryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the list reference and notifies observers; a null list makes getCount return zero.
	 */
	public final void setItems(List<String> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public final int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// With no list, this returns an empty string rather than null, so a caller's
		// getItemAtPosition(...).toString() gets text.
		if (items == null) {
			return "";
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
			textView.setText(this.items.get(position));
		}
		return view;
	}
}
