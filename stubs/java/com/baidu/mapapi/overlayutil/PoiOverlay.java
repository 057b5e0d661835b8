// Stand-in for the Baidu map demo's PoiOverlay: puts a marker per found place on the map and
// turns a tap on one of them into onPoiClick(index).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<>();
    private PoiResult result;

    public PoiOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(PoiResult result) { this.result = result; }
    public PoiResult getPoiResult() { return result; }

    public void addToMap() {
        if (result == null || result.getAllPoi() == null) {
            return;
        }
        for (PoiInfo poi : result.getAllPoi()) {
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(poi.location)));
        }
    }

    /** Centres the map on the middle of the markers' bounds. */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
    }

    /** Called with the index of the tapped place in getPoiResult().getAllPoi(). */
    public boolean onPoiClick(int index) { return false; }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
