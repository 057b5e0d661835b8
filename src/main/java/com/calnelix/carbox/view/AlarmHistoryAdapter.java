/*
 * Backs the alarm-history list with the TripleField items held in AlarmHistoryView.items, which
 * this adapter reads but does not own. AlarmHistoryView appends each parsed page through addItems.
 * getView inflates a row once, keeps its three TextViews in an AlarmHistoryViewHolder tag, and
 * reuses them when a row is recycled.
 */
package com.calnelix.carbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.model.TripleField;

import java.util.List;

public final class AlarmHistoryAdapter extends BaseAdapter {
	final AlarmHistoryView view;
	
	public AlarmHistoryAdapter(AlarmHistoryView alarmView) {
		super();
		this.view = alarmView;
	}
	
	/**
	 * Appends a page after the rows already shown and refreshes the list; loadHistory clears the
	 * list before the first page.
	 */
	public final void addItems(List<TripleField> collection) {
		view.items.addAll(collection);
		view.adapter.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// items is still null while the view's constructor calls setAdapter, because it is
		// assigned afterwards, so a count of 0 covers that moment.
		return view.items == null? 0 : view.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return view.items == null? null : view.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AlarmHistoryViewHolder viewHolder = null;

        if (convertView == null) {
        	viewHolder = new AlarmHistoryViewHolder(this);
        	convertView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_alarmhistory, null);
        	viewHolder.dateView = (TextView) convertView.findViewById(R.id.history_date);
        	viewHolder.timeView = (TextView) convertView.findViewById(R.id.history_diagnose_time);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.history_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlarmHistoryViewHolder) convertView.getTag();
		}
		
        TripleField item = view.items.get(position);
		viewHolder.dateView.setText(CarUtils.stripPrefix(item.getFirst()));
		viewHolder.timeView.setText(item.getSecond());
		viewHolder.contentView.setText(item.getThird());
		return convertView;
	}
}
