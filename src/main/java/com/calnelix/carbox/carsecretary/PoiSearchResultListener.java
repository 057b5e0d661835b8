/*
 * Receives POI search results for NearBySearchMapActivity. It shows a toast on a failed or empty
 * search, or draws the results as a clickable PoiClickOverlay and records the page count. Detail
 * results are shown as a name and address toast.
 */
package com.calnelix.carbox.carsecretary;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

final class PoiSearchResultListener implements OnGetPoiSearchResultListener {

	final NearBySearchMapActivity activity;

	PoiSearchResultListener(NearBySearchMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			activity.showToast("抱歉，未找到结果");
		} else {
			activity.showToast(result.getName() + ": " + result.getAddress());
		}
	}

	@Override
	public final void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND gets a toast. Error codes other than these and
		// NO_ERROR fall through both checks and change nothing.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			activity.showToast("未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (activity.baiduMap == null) {
				activity.showToast("未找到结果");
			} else {
				// Clearing first removes the markers of an earlier search before the new overlay
				// is added.
				activity.baiduMap.clear();
				PoiClickOverlay overlay = new PoiClickOverlay(activity, activity.baiduMap);
				overlay.setData(result);
				// Registering the overlay as the marker listener routes marker taps to
				// PoiClickOverlay.onPoiClick.
				activity.baiduMap.setOnMarkerClickListener(overlay);//覆盖物-标记的点击事件
				overlay.addToMap();//将搜索结果添加到地图
				overlay.zoomToSpan();//将所有的覆盖物放在更新地图视野范围的边
				
				activity.totalPageNum = result.getTotalPageNum();
				return;
			}
		}
	}
	
}
