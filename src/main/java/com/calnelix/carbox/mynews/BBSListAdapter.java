/*
 * Feeds BBSItem rows to a ListView. setItems swaps in a new list and calls notifyDataSetChanged.
 * getView inflates or reuses a row, caching its views in a ViewHolder, and picks an icon from the
 * item's numeric id. It also tags the text view with the item so that click handlers can read it
 * back.
 */
package com.calnelix.carbox.mynews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.log.CarboxLogger;

import java.util.ArrayList;
import java.util.List;

public final class BBSListAdapter extends BaseAdapter {
	private Context context;
	private List<BBSItem> items;

	public BBSListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public final void setItems(List<BBSItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// setItems may store null, so the count and the item lookup treat null as an empty list.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each id must parse as an int, or Integer.parseInt throws NumberFormatException; ids 1, 2
		// and 3 each select their own drawable.
		BBSItem bbsItem = items.get(position);
		CarboxLogger.error(Integer.parseInt(bbsItem.getId()) + "");
		switch (Integer.parseInt(bbsItem.getId())) {
		case 1:
			holder.icon.setImageResource(R.drawable.img_car_bbs);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.img_carbox);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.img_car_service);
			break;
		default:
			break;
		}
		holder.icon.setVisibility(View.VISIBLE);
		if (bbsItem != null) {
			holder.text.setText(bbsItem.getTitle());
			// BBSActivity.onItemClick reads this tag to learn which board was tapped.
			holder.text.setTag(bbsItem);
		}
		return convertView;
	}
}
