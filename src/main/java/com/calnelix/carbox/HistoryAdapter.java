/*
 * List adapter for operation-history rows that reads and writes the items list owned by an
 * OperationHistoryView, so the view and the adapter share one list. addItems appends one parsed
 * page and triggers a redraw. getView shows each record's first field through
 * CarUtils.stripPrefix, its second field with semicolons turned into colons, and its third field
 * unchanged, reusing inflated rows through a HistoryViewHolder kept in each row's tag.
 */
package com.calnelix.carbox;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.model.TripleField;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter {
	final OperationHistoryView view;
	public HistoryAdapter(OperationHistoryView view) {
		this.view = view;
	}

	public final void addItems(List<TripleField> list) {
		view.items.addAll(list);
		// The view's adapter field points back to this adapter, because OperationHistoryView
		// creates it with itself as the argument.
		view.adapter.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		if (view.items == null) {
			return 0;
		} else {
			return view.items.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		if (view.items == null) {
			return null;
		} else {
			return view.items.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		// Only a new row is inflated and its three text views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new HistoryViewHolder(this);
			convertView = LayoutInflater.from(view.getContext()).inflate(
					R.layout.item_alarmhistory, null);
			holder.dateText = ((TextView) convertView
					.findViewById(R.id.history_date));
			holder.diagnoseTimeText = ((TextView) convertView
					.findViewById(R.id.history_diagnose_time));
			holder.contentText = ((TextView) convertView
					.findViewById(R.id.history_content));
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		TripleField record = view.items.get(position);

		holder.dateText.setText(CarUtils.stripPrefix(record.getFirst()));

		String diagnoseTime = record.getSecond();

		// Turns a null or empty time into an empty string, so replaceAll below never runs on null.
		if (TextUtils.isEmpty(diagnoseTime)) {
			diagnoseTime = "";
		}
		// Times use semicolons because colons separate fields in the history request and response
		// strings; for example "08;30;15" is shown as "08:30:15".
		String timeText = diagnoseTime.replaceAll(";", ":");
		holder.diagnoseTimeText.setText(timeText);

		holder.contentText.setText(record.getThird());

		return convertView;
	}

}
