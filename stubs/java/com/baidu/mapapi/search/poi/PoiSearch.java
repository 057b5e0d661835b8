// Stand-in for the Baidu search SDK's PoiSearch: searches a small list of places around central
// Shanghai instead of Baidu's servers, answering on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** uid, kind, name, address, latitude, longitude. The last two lie more than 5 km away. */
    public static final String[][] PLACES = {
        {"p01", "停车场", "人民广场停车场", "黄浦区人民大道120号", "31.2310", "121.4750"},
        {"p02", "停车场", "南京东路公共停车场", "黄浦区南京东路300号", "31.2380", "121.4820"},
        {"p03", "停车场", "福州路地下停车库", "黄浦区福州路455号", "31.2340", "121.4770"},
        {"p04", "加油站", "西藏中路加油站", "黄浦区西藏中路18号", "31.2280", "121.4790"},
        {"p05", "加油站", "延安东路加油站", "黄浦区延安东路550号", "31.2250", "121.4800"},
        {"p06", "加油站", "北京西路加油站", "黄浦区北京西路85号", "31.2360", "121.4650"},
        {"p07", "酒店", "人民广场大酒店", "黄浦区九江路650号", "31.2350", "121.4720"},
        {"p08", "酒店", "淮海路商务酒店", "黄浦区淮海中路200号", "31.2230", "121.4700"},
        {"p09", "酒店", "外滩快捷酒店", "黄浦区北京东路100号", "31.2410", "121.4860"},
        {"p10", "汽车维修", "黄浦汽车维修中心", "黄浦区金陵东路210号", "31.2290", "121.4850"},
        {"p11", "汽车维修", "顺达汽修厂", "黄浦区浙江中路88号", "31.2360", "121.4810"},
        {"p12", "汽车维修", "老西门汽车修理部", "黄浦区复兴东路300号", "31.2220", "121.4860"},
        {"p13", "洗车", "洁亮洗车行", "黄浦区黄陂北路36号", "31.2320", "121.4680"},
        {"p14", "洗车", "云南路快捷洗车店", "黄浦区云南中路120号", "31.2300", "121.4810"},
        {"p15", "洗车", "人民路自助洗车", "黄浦区人民路500号", "31.2270", "121.4880"},
        {"p16", "停车场", "世纪大道停车场", "浦东新区世纪大道1000号", "31.2300", "121.5400"},
        {"p17", "加油站", "徐家汇加油站", "徐汇区虹桥路500号", "31.1900", "121.4350"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    /** Places whose name or kind contains the keyword, within the radius of the location. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (String[] place : PLACES) {
            PoiInfo poi = toPoi(place);
            // Only keyword, location and radius filter here; page number and capacity are ignored,
            // so every match comes back in one result.
            if (option.location != null && option.keyword != null
                    && (place[1].contains(option.keyword) || place[2].contains(option.keyword))
                    && distance(option.location, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingDouble(poi -> distance(option.location, poi.location)));
        PoiResult result = new PoiResult(found);
        handler.post(() -> { if (listener != null) listener.onGetPoiResult(result); });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo found = null;
        for (String[] place : PLACES) {
            if (place[0].equals(option.uid)) {
                found = toPoi(place);
            }
        }
        PoiDetailResult result = new PoiDetailResult(found);
        handler.post(() -> { if (listener != null) listener.onGetPoiDetailResult(result); });
        return true;
    }

    /** Drops the listener: answers still pending are not delivered. */
    public void destroy() { listener = null; }

    public static PoiInfo toPoi(String[] place) {
        PoiInfo poi = new PoiInfo();
        poi.uid = place[0];
        poi.name = place[2];
        poi.address = place[3];
        // Every place gets this same city, unlike the SDK, which reports each place's own city.
        poi.city = "上海市";
        poi.location = new LatLng(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
        return poi;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
