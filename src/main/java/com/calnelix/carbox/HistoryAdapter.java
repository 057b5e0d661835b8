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

	public final void addItems(List list) {
		view.items.addAll(list);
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
	public final Object getItem(int i) {
		if (view.items == null) {
			return null;
		} else {
			return (TripleField) view.items.get(i);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int i, View view2, ViewGroup parent) {
		HistoryViewHolder holder = null;
		if (view2 == null) {
			holder = new HistoryViewHolder(this);
			view2 = LayoutInflater.from(view.getContext()).inflate(
					R.layout.item_alarmhistory, null);
			holder.dateText = ((TextView) view2
					.findViewById(R.id.history_date));
			holder.diagnoseTimeText = ((TextView) view2
					.findViewById(R.id.history_diagnose_time));
			holder.contentText = ((TextView) view2
					.findViewById(R.id.history_content));
			view2.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view2.getTag();
		}
		TripleField record = (TripleField) view.items.get(i);

		holder.dateText.setText(CarUtils.stripPrefix(record.getFirst()));

		String diagnoseTime = record.getSecond();

		if (TextUtils.isEmpty(diagnoseTime)) {
			diagnoseTime = "";
		}
		String dateText = diagnoseTime.replaceAll(";", ":");
		holder.diagnoseTimeText.setText(dateText);

		holder.contentText.setText(record.getThird());

		return view2;
	}

}
