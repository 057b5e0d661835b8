/*
 * Feeds a list of city names into the shared item_city_list row layout. Each row shows a name and
 * stores it as the row's tag, which the click listener reads back. The list starts null and is
 * shown as empty until setCities supplies one.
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
 * 城市列表数据适配器
 */
final class CityAdapter extends BaseAdapter {
    final CityListActivity activity;
    private List<String> cities;

    CityAdapter(CityListActivity cityListActivity) {
        activity = cityListActivity;
    }

    /**
     * Keeps the caller's list reference as is and sends no change notification.
     */
    public final void setCities(List<String> cityList) {
        cities = cityList;
    }

    @Override
    public final int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public final Object getItem(int position) {
        // Gives an empty string rather than null when no list is set.
        return cities == null ? "" : cities.get(position);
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
        String city = cities.get(position);
        nameText.setText(city);
        // The tag holds the raw name, which CityItemClickListener reads back with view.getTag().
        view.setTag(city);

        return view;
    }
}
