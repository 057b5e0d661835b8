/*
 * Backs a list of Baidu PoiInfo search results. Each row shows the name, the postCode text in the
 * distance slot, and the phone and address only when they are non-empty. Rows are recycled through
 * PoiViewHolder, which is stored in each row's tag.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calnelix.carbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索结果列表展示适配器
 */
public final class PoiInfoAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> items;

	public PoiInfoAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public final void setItems(List<PoiInfo> result) {
		items = result;
		notifyDataSetChanged();
	}


	@Override
	public final int getCount() {
		// Passing null to setItems is allowed and shows zero rows. getView is only called for
		// positions below this count.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id because PoiInfo carries no numeric key here.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		
		// The layout is inflated and searched only for rows that are new. Recycled rows get their
		// holder back from the tag and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
			holder = new PoiViewHolder(PoiInfoAdapter.this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone_num);
			holder.addressView = (TextView) convertView.findViewById(R.id.address);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		
		PoiInfo info = items.get(position);
		
		holder.titleView.setText(info.name);
		holder.distanceView.setText(info.postCode);
		// Both branches set the visibility explicitly. A recycled row may have hidden this view
		// for an earlier item that had no phone number.
		if (TextUtils.isEmpty(info.phoneNum)) {
			holder.phoneView.setVisibility(View.GONE);
		} else {
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.phoneView.setText(info.phoneNum);
		}
		if (TextUtils.isEmpty(info.address)) {
			holder.addressView.setVisibility(View.GONE);
		} else {
			holder.addressView.setVisibility(View.VISIBLE);
			holder.addressView.setText(info.address);
		}

		return convertView;
	}

}
