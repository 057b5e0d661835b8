/*
 * Shows today's weather and a forecast list for the chosen city, and sends the displayed
 * temperature back to its caller. On create it picks a day or night background. loadWeather then
 * shows any cached response and asks the weather service for fresh data by the saved city name, or
 * opens the city picker when no city is saved. Fresh data arrives through WeatherCallback, which
 * calls showWeather and caches the response; onEvent and WeatherResultRunnable give the same
 * rendering path for WeatherRequest results. Returning from the picker with RESULT_OK reloads the
 * weather, while any other result closes this screen.
 */
package com.calnelix.carbox.weather;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.ResultCode;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity implements EventListener {

    /**
     * Sent with selectCity; onActivityResult does not check it.
     */
    private final int selectCityRequestCode = 10001;    // 选择城市请求码
    private TextView weekView;
    private TextView dateView;
    private TextView weatherView;
    private TextView temperatureView;
    private TextView suggestView;
    private TextView switchButton;
    private WeatherAdapter adapter;
    private ListView listView;
    private TextView cityView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is the only screen started for a result here. A cancelled pick, such as
        // pressing back in the province list, therefore closes the weather screen too.
        if (resultCode == RESULT_OK) {
            loadWeather();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // returnResult sets the temperature result and finishes before the default back handling
        // runs.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                returnResult();
                break;

            case R.id.btn_right:
                selectCity();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        listView = (ListView) findViewById(R.id.weather_list);
        adapter = new WeatherAdapter(this);
        listView.setAdapter(adapter);

        setTitleText(getString(R.string.weather_setting));
        switchButton = (TextView) findViewById(R.id.btn_right);
        switchButton.setOnClickListener(this);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setText(getString(R.string.switch_citys));
        dateView = (TextView) findViewById(R.id.time);
        weekView = (TextView) findViewById(R.id.week);
        weatherView = (TextView) findViewById(R.id.weather);
        temperatureView = (TextView) findViewById(R.id.temperature);
        suggestView = (TextView) findViewById(R.id.suggest);
        cityView = (TextView) findViewById(R.id.city);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_weather);
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Daytime is hours 7 to 17. At 6:59 the hour is 6 and the night background is used, at
        // 17:59 it is daytime, and from 18:00 it is night again.
        boolean isDaytime = hourOfDay > 6 && hourOfDay < 18;
        if (isDaytime) {
            linearLayout.setBackgroundResource(R.drawable.weather_bg_daytime);
        } else {
            linearLayout.setBackgroundResource(R.drawable.weather_bg_night);
        }

        // Runs last, so every view field above is assigned before showWeather may fill them from
        // the cache.
        loadWeather();
    }

    /**
     * Expects the "result" object of a response, not the full response; an empty or null string
     * leaves the screen unchanged. A missing key inside "today" throws and skips the remaining
     * updates, so fields set before it keep their new values.
     */
    final void showWeather(String response){
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject res = new JSONObject(response);
                JSONObject today = res.getJSONObject("today");
                dateView.setText(today.isNull("date_y") ? "" : today.getString("date_y"));
                weatherView.setText(today.isNull("weather") ? "" : today.getString("weather"));
                String iconCode = today.getJSONObject("weather_id").getString("fb");
                // The "fb" value must match a drawable named "a" plus that value. For example, fb
                // "01" looks up a01.
                // A code with no such drawable shows no icon.
                int icon = getResources().getIdentifier("a" + iconCode, "drawable", "com.calnelix.carbox");
                // getDrawable would throw for id 0, hence the check before the lookup.
                Drawable drawable = icon == 0 ? null : getResources().getDrawable(icon);
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; with empty bounds the icon would not draw.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                weatherView.setCompoundDrawables(null, drawable, null, null);
                temperatureView.setText(today.isNull("temperature") ? "" : today.getString("temperature"));
                weekView.setText(today.isNull("week") ? "" : today.getString("week"));
                suggestView.setText(today.isNull("dressing_advice") ? "" : today.getString("dressing_advice"));
                cityView.setText(today.isNull("city") ? "" : today.getString("city"));
                // The forecast rows come from WeatherReport parsing the same result object.
                WeatherReport weatherReport = WeatherReport.fromJson(res);
                adapter.setItems(weatherReport.forecasts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadWeather() {
        // 先显示缓存的天气数据，再按所选城市查询
        String weatherData = AppPreferences.getInstance().getPrefixedString("weather_data");
        if (!TextUtils.isEmpty(weatherData)) {
            try {
                JSONObject jsonObject = new JSONObject(weatherData);
                // The cache holds the whole response, so the "result" part is taken out before
                // showWeather.
                String result = jsonObject.getString("result");
                showWeather(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String cityName = AppPreferences.getInstance().getPrefixedString("weather_city");
        if (TextUtils.isEmpty(cityName)) {
            selectCity();
        } else {
            String url = "http://v.juhe.cn/weather/index";
            Parameters params = new Parameters();
            params.add("format", "1");
            params.add("cityname", cityName);
            params.add("dtype", "json");
            // The reply is handled by WeatherCallback, which renders it over the cached view and
            // replaces the cache.
            JuheData.executeWithAPI(39, url, "get", params, new WeatherCallback(this));
        }
    }

    @Override
    public final void onEvent(ResultCode resultCode, BaseRequest request) {
        // Hands results to the handler; WeatherResultRunnable casts the request to WeatherRequest.
        handler.post(new WeatherResultRunnable(this, resultCode, request));
    }

    private void selectCity() {
        Intent intent = new Intent(this, ProvinceListActivity.class);
        startActivityForResult(intent, selectCityRequestCode);
    }

    private void returnResult() {
        // The extra carries the temperature text as shown, which stays empty until some weather
        // has been displayed.
        String temperature = temperatureView.getText().toString();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("temperature", TextUtils.isEmpty(temperature) ? "" : temperature);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
