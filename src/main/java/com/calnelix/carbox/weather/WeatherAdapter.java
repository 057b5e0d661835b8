/*
 * Feeds a list view with one row per WeatherInfo, built from the item_weather layout and filled
 * with that item's week, weather and temperature texts. setItems replaces the whole list and tells
 * the attached view to refresh; until a list is set, the adapter reports no rows.
 */
package com.calnelix.carbox.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;

import java.util.List;

final class WeatherAdapter extends BaseAdapter {
    /**
     * Used only as the Context for inflating row layouts.
     */
    final WeatherActivity activity;
    List<WeatherInfo> items;

    WeatherAdapter(WeatherActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<WeatherInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so getView, which reads the list without a null check, is
        // given no rows to draw.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so the same id can belong to a different item after setItems.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already holds the layout, so only a new row is inflated; all three texts
        // are overwritten either way.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            view = inflater.inflate(R.layout.item_weather, null);
        }
        TextView week = (TextView) view.findViewById(R.id.week);
        TextView weather = (TextView) view.findViewById(R.id.weather);
        TextView temperature = (TextView) view.findViewById(R.id.temperature);

        WeatherInfo info = this.items.get(position);
        week.setText(info.getWeek());
        weather.setText(info.getWeather());
        temperature.setText(info.getTemperature());
        return view;
    }
}
