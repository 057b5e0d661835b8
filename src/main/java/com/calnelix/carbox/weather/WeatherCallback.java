/*
 * Handles the weather service's reply for WeatherActivity. A zero error code with "resultcode"
 * "200" and a non-empty "result" is shown and cached. A different result code shows the data error
 * toast, and a non-zero error code shows the service's reason.
 */
package com.calnelix.carbox.weather;

import android.text.TextUtils;

import com.normetor.sdk.android.DataCallBack;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class WeatherCallback implements DataCallBack {
    final WeatherActivity activity;

    WeatherCallback(WeatherActivity weatherActivity) {
        activity = weatherActivity;
    }

    @Override
    public final void resultLoaded(int errorCode, String reason, String result) {
        if (errorCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("resultcode");

                if (resultCode.equals("200")) {
                    String weatherResult = jsonObject.getString("result");
                    if (!TextUtils.isEmpty(weatherResult)) {
                        activity.showWeather(weatherResult);
                        // Stored after showWeather, which catches its own parse errors, so the
                        // full reply is cached even if rendering failed partway.
                        AppPreferences.getInstance().setString("weather_data", result);
                    }
                } else {
                    activity.showToast(activity.getString(R.string.data_err));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.showToast(reason);
        }
    }
}
