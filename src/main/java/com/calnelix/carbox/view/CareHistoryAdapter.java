/*
 * Backs the care-history list with the PairField items held in CareHistoryView.items; addItems
 * appends a parsed reply and refreshes the list. getView inflates a row once, keeps its two
 * TextViews in a CareHistoryViewHolder tag, and reuses them when a row is recycled.
 */
package com.calnelix.carbox.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.PairField;

import java.util.List;

public final class CareHistoryAdapter extends BaseAdapter {
	final CareHistoryView view;
	
	public CareHistoryAdapter(CareHistoryView careView) {
		super();
		this.view = careView;
	}
	
	public final void addItems(List<PairField> collection) {
		view.items.addAll(collection);
		view.adapter.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// items is null until CareHistoryView assigns it after setAdapter, so the list counts 0
		// until then.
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
		CareHistoryViewHolder viewHolder = null;

        if (convertView == null) {
        	viewHolder = new CareHistoryViewHolder(this);
        	convertView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_carehistory, null);
        	viewHolder.dateView = (TextView) convertView.findViewById(R.id.history_care_date);
        	viewHolder.contentView = (TextView) convertView.findViewById(R.id.history_care_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CareHistoryViewHolder) convertView.getTag();
		}
		
        PairField item = view.items.get(position);
		viewHolder.dateView.setText(item.getFirst());
		// The second field is parsed as HTML, so markup in it is rendered as styled text, while
		// the date is shown as given.
		viewHolder.contentView.setText(Html.fromHtml(item.getSecond()));
		return convertView;
	}
}
