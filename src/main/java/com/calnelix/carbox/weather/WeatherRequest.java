/*
 * Fetches the weather for one city name over HTTP as a background request and reports the outcome
 * to listeners. run sends the city, JSON type, format 1 and the "weather_key" meta-data value read
 * through CarUtils. On "resultcode" "200" it keeps the "result" text for getWeatherResult, caches
 * the whole response under "weather_data" in the same form WeatherCallback writes, and dispatches
 * REQ_DATA_SUCCESS. Any other code, and each caught parse, message, I/O or app exception,
 * dispatches REQ_DATA_FAIL.
 */
package com.calnelix.carbox.weather;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnelix.carbox.crash.AppException;
import com.calnelix.carbox.crash.MsgTypeException;
import com.calnelix.carbox.http.HttpUtil;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

/**
 * 天气预报
 */
public final class WeatherRequest extends BaseRequest {

    private String cityName; // 城市名
    private int format; // 返回格式
    /**
     * Null until a successful run; WeatherResultRunnable reads it only on REQ_DATA_SUCCESS.
     */
    private String weatherResult;
    private Context context;

    public final String getWeatherResult() {
        return weatherResult;
    }

    /**
     * 创建请求对象
     *
     * @param cityName 城市名
     */
    public WeatherRequest(Context context, String cityName) {
        super("http://v.juhe.cn/weather/index");
        this.context = context;
        this.cityName = cityName;
        format = 1;
    }

    @Override
    public final void run() {
        Map<String, String> param = new HashMap<>();
        param.put("cityname", cityName);
        param.put("dtype", "json");
        param.put("format", String.valueOf(format));
        param.put("key", CarUtils.getMetaData(context, "weather_key"));
        try {
            String response = HttpUtil.requestString(this, param);
            JSONObject jsonObject = new JSONObject(response);
            // A reply without "resultcode" throws here and ends as REQ_DATA_FAIL.
            String resultCode = jsonObject.getString("resultcode");

            if (resultCode.equals("200")) {
                // Set before dispatching, so the success handler can read it through
                // getWeatherResult.
                weatherResult = jsonObject.getString("result");
                AppPreferences.getInstance().setString("weather_data", response);
                dispatchEvent(ResultCode.REQ_DATA_SUCCESS, this);
            } else {
                dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            }
        } catch (JSONException e) {
            dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            e.printStackTrace();
        } catch (MsgTypeException e) {
            dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            e.printStackTrace();
        } catch (IOException e) {
            dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            e.printStackTrace();
        } catch (AppException e) {
            dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            e.printStackTrace();
        }
    }

}
