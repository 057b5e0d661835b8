// Stand-in for the Baidu map SDK's MyLocationConfiguration.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Only NORMAL here; the SDK also has FOLLOWING and COMPASS.
     */
    public enum LocationMode { NORMAL }

    public final LocationMode mode;
    public final boolean showDirection;
    public final BitmapDescriptor icon;

    public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor icon) {
        this.mode = mode;
        this.showDirection = showDirection;
        this.icon = icon;
    }
}
