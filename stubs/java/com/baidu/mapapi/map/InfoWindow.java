// Stand-in for the Baidu map SDK's InfoWindow: a view shown over the map at a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View view;
    private final LatLng position;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.listener = listener;
    }

    public View getView() { return view; }
    public LatLng getPosition() { return position; }
}
