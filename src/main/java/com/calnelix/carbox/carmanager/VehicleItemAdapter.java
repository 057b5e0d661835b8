/*
 * Backs the vehicle manager list with a list of strings plus a mode string that decides how each
 * row is drawn. updateItems swaps both and redraws. getView inflates or recycles a row, blanks it,
 * then fills it by mode: "senddjz" splits an entry at its first '|', "viewrealinfo" splits at ':',
 * and "obd" shows the whole entry as a blue section heading or a black line.
 */
package com.calnelix.carbox.carmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.log.CarboxLogger;

import java.util.ArrayList;
import java.util.List;

/** 
* 车辆管理列表适配器。 
*/
public final class VehicleItemAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private String mode;
	public VehicleItemAdapter(Context context) {
		this.context = context;
		items = new ArrayList<String>();
	}
	
	/**
	 * The list is kept as passed in, not copied. getView reads mode, so rows only appear once this
	 * call has set it; the constructor's empty list keeps getCount at 0 until then.
	 */
	public final void updateItems(List<String> items, String mode) {
		this.items = items;
		this.mode = mode;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (items == null) ? "" : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.vehiclemanager_item, null);
			viewHolder = new ItemViewHolder(this);
			viewHolder.iconView = (TextView) view.findViewById(R.id.item_icon);
			viewHolder.textView = (TextView) view.findViewById(R.id.item_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		String row = items.get(position);
		CarboxLogger.error("---" + row + "===");
		// set value into textview
		viewHolder.textView.setVisibility(View.VISIBLE);
		// A row whose entry fills nothing below shows blank, not the recycled row's texts.
		viewHolder.iconView.setText("");
		viewHolder.textView.setText("");
		if (mode.equals("senddjz") && row.contains("|")) {
			// Only the first '|' splits. For example, "P0301 | misfire" gives key "P0301 " and
			// value " misfire", and both are trimmed before display; any later '|' stays inside
			// value.
			String key = row.substring(0, row.indexOf("|"));
			String value = row.substring(row.indexOf("|") + 1, row.length());
			viewHolder.iconView.setText(CarUtils.stripPrefix(key.trim()));
			viewHolder.textView.setText(value.trim());
		} else if(mode.equals("viewrealinfo")) {
			String[] pair = row.split(":");
			// Only an entry with exactly one ':' is shown. "a:b:c", or an entry without ':',
			// leaves both texts blank.
			if(pair != null && pair.length == 2){
				viewHolder.iconView.setText(pair[0]);
				viewHolder.textView.setText(pair[1]);
			}
		} else if (mode.equals("obd")) {
			// 车辆信息，就绪状态，故障信息，冻结帧，蓝色字体
			if (row.equals("车辆信息") || row.equals("就绪状态")
				|| row.equals("故障信息") || row.equals("冻结帧")) {
				// The four section headings turn blue and every other entry is set back to black,
				// since a recycled row may still carry a heading's blue.
				viewHolder.iconView.setTextColor(context.getResources().getColor(R.color.blue));
			} else {
				viewHolder.iconView.setTextColor(Color.BLACK);			
			}
			viewHolder.iconView.setText(row);			
			// In obd mode the second TextView is hidden; the setVisibility(VISIBLE) above restores
			// it when the same row is reused in another mode.
			viewHolder.textView.setVisibility(View.GONE);
		}
		return view;
	}
}
