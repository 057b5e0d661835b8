/*
 * Applies a WeatherRequest outcome to WeatherActivity after onEvent posts it to the handler.
 * Success renders the request's stored result, failure shows the data error toast, and other
 * result codes do nothing.
 */
package com.calnelix.carbox.weather;

import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

final class WeatherResultRunnable implements Runnable {
    private final BaseRequest request;
    private final ResultCode result;
    final WeatherActivity activity;

    WeatherResultRunnable(WeatherActivity weatherActivity, ResultCode resultCode, BaseRequest baseRequest) {
        activity = weatherActivity;
        result = resultCode;
        request = baseRequest;
    }

    @Override
    public final void run() {
        switch (result) {
            case REQ_DATA_SUCCESS:
                // The cast assumes the request is a WeatherRequest; a null result reaches
                // showWeather, which ignores empty input.
                String weatherResult = ((WeatherRequest) request).getWeatherResult();
                activity.showWeather(weatherResult);
                break;

            case REQ_DATA_FAIL:
                activity.showToast(activity.getString(R.string.data_err));
                break;
        }
    }
}
