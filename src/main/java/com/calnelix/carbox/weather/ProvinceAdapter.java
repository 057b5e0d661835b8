/*
 * Adapts the province names for the top level of the city picker. Each name is shown in the shared
 * row layout and set as the row's tag for ProvinceItemClickListener. The provinces field is
 * package-visible, and a null list is shown as empty.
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
 * 省份列表数据适配器
 */
final class ProvinceAdapter extends BaseAdapter {
    final ProvinceListActivity activity;
    List<String> provinces;

    ProvinceAdapter(ProvinceListActivity provinceListActivity) {
        activity = provinceListActivity;
    }

    /**
     * Unlike the city and district setters, this one calls notifyDataSetChanged. That matters
     * because loadProvinces can call it again after the list is already on screen.
     */
    public final void setProvinces(List<String> provinceList) {
        provinces = provinceList;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public final Object getItem(int position) {
        return provinces == null ? null : provinces.get(position);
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
        String province = provinces.get(position);
        nameText.setText(province);
        view.setTag(province);

        return view;
    }
}
