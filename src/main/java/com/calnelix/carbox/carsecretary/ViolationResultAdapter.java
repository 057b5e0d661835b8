/*
 * Lists ViolationRecord objects for ViolationQueryResultActivity, binding each record to a
 * violation_query_result row. setItems swaps the list and notifies observers. getView reuses
 * recycled rows through a ViewHolder stored in the view tag, and formats fine, points, place and
 * info with string resources from the activity.
 */
package com.calnelix.carbox.carsecretary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

public final class ViolationResultAdapter extends BaseAdapter {
	final ViolationQueryResultActivity activity;

	private List<ViolationRecord> items;

	public ViolationResultAdapter(ViolationQueryResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when no list is set; otherwise it indexes the list directly, so positions must
	 * be below getCount.
	 */
	private ViolationRecord getViolation(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	public final void setItems(List<ViolationRecord> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public final int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	public final Object getItem(int position) {
		return getViolation(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new view and holder are made only when convertView is null;
		// otherwise the holder comes from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(
					R.layout.violation_query_result, null);
			
			holder.dateView = ((TextView) convertView
					.findViewById(R.id.violation_date));
			holder.fineView = ((TextView) convertView
					.findViewById(R.id.violation_fk));
			holder.pointsView = ((TextView) convertView
					.findViewById(R.id.violation_kf));
			holder.placeView = ((TextView) convertView
					.findViewById(R.id.violation_place));
			holder.infoView = ((TextView) convertView
					.findViewById(R.id.violation_info));
			
			// Storing the holder in the tag lets the else branch skip findViewById on recycled
			// rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rewritten on each call, because a recycled row still shows the previous
		// record's text.
		ViolationRecord vr = getViolation(position);
		holder.dateView.setText(vr.getDate());
		
		// Each template gets the raw value as its only argument; e.g. a fine of "200" is inserted
		// into the violation_fk text unchanged, so any unit or label comes from the resource.
		String fine = String.format(activity.getResources().getString(R.string.violation_fk), vr.getFine());
		holder.fineView.setText(fine);
		
		String points = String.format(activity.getResources().getString(R.string.violation_kf), vr.getPoints());
		holder.pointsView.setText(points);
		
		String place = String.format(activity.getResources().getString(R.string.violation_place), vr.getPlace());
		holder.placeView.setText(place);
		
		String info = String.format(activity.getResources().getString(R.string.violation_info), vr.getInfo());
		holder.infoView.setText(info);
		
		return convertView;
	}
}
