// Stand-in for the Baidu search SDK's PoiResult: the places a nearby search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois.isEmpty() ? null : pois;
        error = pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The places found, nearest first; null when none. */
    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPageNum() { return pois == null ? 0 : 1; }
}
