/*
 * Receives location fixes from the client App starts and keeps the newest position in preferences.
 */
package com.calnelix.carbox.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnelix.carbox.config.AppPreferences;

final class LocationReceiver implements BDLocationListener {
    final App app;

    LocationReceiver(App app) {
        this.app = app;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // For example, 31.2 and 121.5 give "31.2:121.5"; only a changed string is stored, and
            // null fixes are ignored.
            String latLong = latitude + ":" + longitude;
            if (!App.lastLocation.equals(latLong)) {
                App.lastLocation = latLong;
                AppPreferences.getInstance().setLatLong(latLong);
            }
        }
    }

    @Override
    public final void onReceivePoi(BDLocation poiLocation) {
    }
}
