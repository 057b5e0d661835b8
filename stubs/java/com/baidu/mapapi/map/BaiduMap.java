// Stand-in for the Baidu map SDK's BaiduMap: keeps what is put on the map so it can be read back.
package com.baidu.mapapi.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }
    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public MyLocationData getMyLocationData() { return myLocationData; }

    public MapStatus getMapStatus() { return mapStatus; }
    public void setMapStatus(MapStatusUpdate update) { mapStatus = update.applyTo(mapStatus); }
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** What is on the map now, oldest first. */
    public List<Overlay> getOverlays() { return overlays; }

    /** Removes every overlay and hides the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) { infoWindow = window; }
    public InfoWindow getInfoWindow() { return infoWindow; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /** A tap on the marker: calls the marker click listener, if any. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
