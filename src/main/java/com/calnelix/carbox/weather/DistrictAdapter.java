/*
 * Adapts a list of DistrictInfo rows for the district picker, reusing the city row layout and
 * showing only each row's district name. The full DistrictInfo object becomes the row tag, which
 * DistrictItemClickListener casts back to read the selection.
 */
package com.calnelix.carbox.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

/**
 * 市级城区列表数据适配器
 */
final class DistrictAdapter extends BaseAdapter {
    final DistrictListActivity activity;
    private List<DistrictInfo> districts;

    DistrictAdapter(DistrictListActivity districtListActivity) {
        activity = districtListActivity;
    }

    /**
     * Stores the reference only; no change notification is sent.
     */
    public final void setDistricts(List<DistrictInfo> districtList) {
        districts = districtList;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the list view asks getView, which indexes the list
        // directly, for no rows before setDistricts is called.
        return districts == null ? 0 : districts.size();
    }

    @Override
    public final Object getItem(int position) {
        return districts == null ? null : districts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        if (null == view)
            view = LayoutInflater.from(activity).inflate(R.layout.item_city_list, null);

        TextView nameText = (TextView) view.findViewById(R.id.text_name);
        DistrictInfo district = districts.get(position);
        nameText.setText(district.getDistrict());
        view.setTag(district);

        return view;
    }
}
