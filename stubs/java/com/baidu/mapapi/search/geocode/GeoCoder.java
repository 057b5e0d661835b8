// Stand-in for the Baidu search SDK's GeoCoder: a point's address is that of the nearest place in
// the stand-in PoiSearch list; answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PoiInfo nearest = null;
        for (String[] place : PoiSearch.PLACES) {
            PoiInfo poi = PoiSearch.toPoi(place);
            if (nearest == null || PoiSearch.distance(option.location, poi.location)
                    < PoiSearch.distance(option.location, nearest.location)) {
                nearest = poi;
            }
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, nearest.address);
        handler.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(result); });
        return true;
    }

    /** Drops the listener: answers still pending are not delivered. */
    public void destroy() { listener = null; }
}
