/*
 * Shows a map with the user's position and runs a nearby place search for the intent's title
 * around the current location. onCreate starts a location client that reports to
 * MyLocationListener, then picks a search centre from the last network fix or the saved preference
 * and sends the search. Results go to PoiSearchResultListener. Both listeners are field
 * initializers, so they exist at construction, before onCreate registers them. onResume and onStop
 * forward to the map view, and onDestroy shuts everything down.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

public class NearBySearchMapActivity extends BaseActivity {
    PoiSearch poiSearch ;
    MapView mapView;
    BaiduMap baiduMap;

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

    int totalPageNum = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        String title = getIntent().getStringExtra("title");
        setTitleText(getString(R.string.near) + title);
        findViewById(R.id.layout_btn_right).setVisibility(View.GONE);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // The my-location layer is enabled here and disabled again in onDestroy.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client reports every 1000 ms until onDestroy stops it.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        new BaiduMapOptions().mapStatus(baiduMap.getMapStatus()).compassEnabled(false).zoomControlsEnabled(false);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        // The platform location service is used only for the one-off last-known fix below.
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // The last network fix is preferred. The saved "lat:long" preference is used only when
        // there is no fix. With neither, no search runs.
        Location location = locationManager.getLastKnownLocation(
                LocationManager.NETWORK_PROVIDER);
        LatLng latLng = null;
        if(location == null) {
            String latLongString = AppPreferences.getInstance().getLatLong();
            if (TextUtils.isEmpty(latLongString)) {
                showToast("定位失败");
                // This return comes after the location client has started, so the map still tracks
                // the user but no search is sent.
                return;
            } else {
                // Uses the same "lat:long" format as saved, so "31.2:121.5" gives latitude 31.2
                // and longitude 121.5.
                String[] latLong = latLongString.split(":");
                CarboxLogger.error("lat:" + latLong[0] + "  long: " + latLong[1]);
                latLng = new LatLng(Double.parseDouble(latLong[0]),
                        Double.parseDouble(latLong[1]));
            }
        } else {
            // The platform fix is in GPS coordinates, and CoordinateConverter maps it into the map
            // SDK's coordinate system before the search.
            LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            CoordinateConverter converter= new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            latLng = converter.convert();
        }

        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.location(latLng);
        poiNearbySearchOption.keyword(title);
        // Radius is 50000 and no page options are set, so the SDK's paging defaults apply.
        poiNearbySearchOption.radius(50000);

        poiSearch.searchNearby(poiNearbySearchOption);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop and the search is released before the map view is destroyed.
        // mapView is set to null afterwards, so it must not be used after onDestroy.
        locationClient.stop();
        poiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView.onResume here and mapView.onPause in onStop keep the map view in step with the
        // activity's visibility.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onPause();
    }

    private LocationClient locationClient;
    public MyLocationListener locationListener = new MyLocationListener(this);
    boolean locating = true;
    private LocationManager locationManager;

    OnGetPoiSearchResultListener poiResultListener = new PoiSearchResultListener(this);
}
