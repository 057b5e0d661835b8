/*
 * Shows nearby places in a list. onCreate reads a search title from the intent, builds a centre
 * point from the saved "lat:long" preference and starts a nearby search. onGetPoiResult then fills
 * PoiInfoAdapter with the places returned. Row clicks go to the PoiItemClickListener set in
 * onCreate, not to this class's onItemClick. The PoiSearch made in onCreate is released in
 * onDestroy.
 */
package com.calnelix.carbox.carsecretary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class NearBySearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    PoiInfoAdapter adapter;
    private ListView listView;
    private PoiSearch poiSearch = null;
    @Override
    public final void onEvent(ResultCode status, BaseRequest request) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // The result listener is set before any search starts, so the first reply reaches
        // onGetPoiResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        String title = getIntent().getStringExtra("title");
        // A missing "title" extra shows the text "null" after the prefix, because string
        // concatenation turns null into "null".
        setTitleText(getString(R.string.near)+title);
        listView = (ListView) findViewById(R.id.search_listview);
        listView.setOnItemClickListener(new PoiItemClickListener(this));
        adapter = new PoiInfoAdapter(this);
        listView.setAdapter(adapter);

        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        imageView = (ImageView) findViewById(R.id.refresh);
        String latLongString = AppPreferences.getInstance().getLatLong();
        LatLng latLng = null;
        if (TextUtils.isEmpty(latLongString)) {
            showToast("定位失败");
        } else {
            // Index 0 is latitude and index 1 is longitude, so "31.2:121.5" gives LatLng(31.2,
            // 121.5). A value with no colon or with non-numeric parts throws here.
            String[] latLong = latLongString.split(":");
            CarboxLogger.error("lat:" + latLong[0] + "  long: " + latLong[1]);
            latLng = new LatLng(Double.parseDouble(latLong[0]),
                    Double.parseDouble(latLong[1]));
        }
        // With no saved position, no search runs and the progress bar is never shown.
        if (latLng != null) {
            // Asks for the first page of up to 10 results within radius 10000 of the saved point,
            // matched on the title keyword.
            PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption().location(latLng).pageNum(1).radius(10000).pageCapacity(10)
                    .keyword(title);
            poiSearch.searchNearby(poiNearbySearchOption);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // This pairs with the PoiSearch.newInstance call in onCreate.
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The bar is hidden first, so a null result still clears it.
        progressBar.setVisibility(View.GONE);
        if (poiResult == null){
            return;
        }
        List<PoiInfo> list = new ArrayList<>();
        // A null POI list only logs and leaves the adapter's previous rows in place. Otherwise the
        // copied list replaces them.
        if(poiResult.getAllPoi() != null){
            for (PoiInfo poiInfo : poiResult.getAllPoi()){
                CarboxLogger.error(poiInfo.name);
                list.add(poiInfo);
            }
            adapter.setItems(list);
        } else {
            CarboxLogger.error("获取数据为空");
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
