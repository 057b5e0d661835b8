package com.calnelix.carbox.carsecretary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

/**
 * Items must be ViolationRecord objects. Each row shows date, fine, points, place and info.
 */
public final class ViolationResultAdapter extends BaseAdapter {
	final ViolationQueryResultActivity activity;

	private List items;

	public ViolationResultAdapter(ViolationQueryResultActivity activity) {
		this.activity = activity;
	}

	private ViolationRecord getViolation(int position) {
		if (items == null) {
			return null;
		}
		return (ViolationRecord) items.get(position);
	}

	public final void setItems(List list) {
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

	public final View getView(int position, View pv,
			ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new view and holder are made only when pv is null; otherwise the
		// holder comes from the tag set below.
		if (pv == null) {
			holder = new ViewHolder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			pv = inflater.inflate(
					R.layout.violation_query_result, null);
			
			holder.dateView = ((TextView) pv
					.findViewById(R.id.violation_date));
			holder.fkView = ((TextView) pv
					.findViewById(R.id.violation_fk));
			holder.kfView = ((TextView) pv
					.findViewById(R.id.violation_kf));
			holder.placeView = ((TextView) pv
					.findViewById(R.id.violation_place));
			holder.infoView = ((TextView) pv
					.findViewById(R.id.violation_info));
			
			pv.setTag(holder);
		} else {
			holder = (ViewHolder) pv.getTag();
		}
		
		// getViolation returns null when no list is set. getCount is then 0, so no row is asked
		// for.
		ViolationRecord vr = getViolation(position);
		holder.dateView.setText(vr.getDate());
		
		// Each label comes from a resource format string filled with one of the record's values.
		String demo1 = String.format(activity.getResources().getString(R.string.violation_fk), vr.getFkNo());
		holder.fkView.setText(demo1);
		
		String demo2 = String.format(activity.getResources().getString(R.string.violation_kf), vr.getFk());
		holder.kfView.setText(demo2);
		
		String demo3 = String.format(activity.getResources().getString(R.string.violation_place), vr.getPlace());
		holder.placeView.setText(demo3);
		
		String demo4 = String.format(activity.getResources().getString(R.string.violation_info), vr.getInfo());
		holder.infoView.setText(demo4);
		
		return pv;
	}
}
