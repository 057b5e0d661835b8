/*
 * Fills the local city table from a bundled assets file: run reads weather.txt, parses it as JSON
 * and, when its "resultcode" is "200", stores the parsed rows through DataAccess.saveCities. Any
 * other code, or text that does not parse, is reported to listeners as REQ_DATA_FAIL.
 */
package com.calnelix.carbox.weather;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

/**
 * 城市列表
 */
public final class CityListRequest extends BaseRequest {

    private static String CITY_LIST_URL = "http://v.juhe.cn/weather/citys";
    private Context context;

    /**
     * 创建请求对象
     *
     * @param context 上下文
     */
    public CityListRequest(Context context) {
        super(CITY_LIST_URL);
        this.context = context;
    }

    /**
     * Returns the whole file with its lines joined and line breaks dropped, or an empty string if
     * opening or reading fails.
     */
    private String readCityListFromAssets() {
        //读取assets文件中的城市列表
        String cityListJson = "";
        try {
            InputStream is = context.getResources().getAssets().open("weather.txt");
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            cityListJson = builder.toString();
            CarboxLogger.error(cityListJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityListJson;
    }

    @Override
    public final void run() {
        String key = CarUtils.getMetaData(context, "weather_key");
        Map<String, String> param = new HashMap<>();
        param.put("key", key);

        try {
            String response = readCityListFromAssets();
            // An empty string from a failed read is not valid JSON, so this constructor throws and
            // the catch reports REQ_DATA_FAIL.
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.getString("resultcode");

            if (resultCode.equals("200")) {
                // DistrictInfo.parseList can return a partial or empty list when rows are
                // malformed, and whatever it returns is saved.
                List<DistrictInfo> cities = DistrictInfo.parseList(jsonObject);
                DataAccess.saveCities(cities);
            } else {
                dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            }
        } catch (JSONException e) {
            dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
            e.printStackTrace();
        }
    }
}
