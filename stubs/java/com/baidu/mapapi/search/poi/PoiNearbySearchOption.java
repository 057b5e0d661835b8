// Stand-in for the Baidu search SDK's PoiNearbySearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    LatLng location;
    String keyword;
    int radius, pageNum, pageCapacity;

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    /** Metres around the location. */
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }
    /**
     * Kept but unused by this search; the SDK pages results by these.
     */
    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
    public PoiNearbySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }
}
