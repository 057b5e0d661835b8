// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    int width, color;

    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    /**
     * Width and colour are dropped; the SDK draws with them.
     */
    @Override
    Overlay newOverlay() { return new Polyline(points); }
}
