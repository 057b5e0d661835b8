/*
 * Supplies maintenance-setup rows to a list view from a list of CarSetupItem, binding each item's
 * three strings into the item_carsetup_list layout.
 */
package com.calnelix.carbox.carmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.ArrayList;
import java.util.List;

final class CarSetupListAdapter extends BaseAdapter {
	final CarSetupActivity activity;
	
	/**
	 * Starts empty. setItems stores the caller's list reference itself, so later changes to that
	 * list appear only after another notify.
	 */
	private List<CarSetupItem> items;
	
	public CarSetupListAdapter(CarSetupActivity activity) {
		this.activity = activity;
		items = new ArrayList<CarSetupItem>();
	}
	
	private CarSetupItem getItemAt(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from List.get.
		return items.get(position);
	}
	
	public void setItems(List<CarSetupItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset. A new row is inflated without a
		// parent.
		convertView = convertView != null ? convertView : 
			LayoutInflater.from(activity).inflate(R.layout.item_carsetup_list, null);
		
		final TextView nameView = (TextView) convertView
				.findViewById(R.id.txt_name);
		final TextView mileView = (TextView) convertView
				.findViewById(R.id.txt_mile);
		final TextView daysView = (TextView) convertView
				.findViewById(R.id.txt_days);
        
		CarSetupItem item = getItemAt(position);
		
		nameView.setText(item.name);
		mileView.setText(item.mileage);
		daysView.setText(item.days);
		
		return convertView;
	}
}
