/*
 * Home screen fragment that shows car details, voltage, the weather temperature and the online
 * status, with buttons that open the other car management screens. onCreateView binds the views
 * and calls refreshData, which shows cached car info and sends the getcarinfo and getvalue
 * requests. It then shows the cached weather and requests fresh weather for the saved city. Each
 * request registers this fragment as listener; onEvent posts every result to a
 * CarManagerResultHandler on the inherited handler. The refresh runnable is posted on that handler
 * too and is removed in onDestroy when callbackPosted is set. The password and weather screens
 * report back through onActivityResult, matched by the two request codes.
 */
package com.calnelix.carbox.carmanager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.BaseFragment;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.view.DialogActivity;
import com.calnelix.carbox.weather.WeatherActivity;
import com.calnelix.carbox.weather.WeatherRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     应用的主页
 */
public class CarManagerFragment extends BaseFragment {

    /** 车辆名称 */
    private TextView titleView;
    /** 车子的车牌号 */
    private TextView carNum;
    /** 车子的型号 */
    private TextView carStyle;
    /** 显示里程 */
    private TextView carMileage;
    /** 车子启动时间 */
    private TextView carStartTime;
    /** 车子平均速度 */
    private TextView carAverageSpeed;
    /** 驾驶次数 */
    private TextView carDriverCounts;
    /** 显示里程 */
    private TextView mileage;
    /** 温度 */
    private TextView temperature;
    /** 显示电压 */
    private TextView carVoltage;
    /** 循环获取数据的任务 */
    private final Runnable refreshRunnable = new CarManagerRefresher(this);
    /** 循环获取数据的任务是否已投递 */
    boolean callbackPosted;
    /**
     * Request code for the password dialog that guards remote operation.
     */
    private static final int REQUEST_REMOTE = 0X2712;
    /**
     * Request code for WeatherActivity, whose result may carry a new temperature.
     */
    private static final int REQUEST_WEATHER = 0X2715;
    /**
     * The one shared instance is held statically, created on the first getInstance call and
     * returned on every later call.
     */
    private static CarManagerFragment instance;
    public static CarManagerFragment getInstance() {
        if (instance == null) {
            instance = new CarManagerFragment();
        }
        return instance;
    }
    /**
     * <p>
     * 设置显示状态文字旁边的的图片
     */
    private void setIconDrawable(TextView textView, int drawableRes) {
        // setCompoundDrawables draws a drawable only if its bounds are already set, so they are
        // set to its minimum size first.
        Drawable statusIcon = getResources().getDrawable(drawableRes);
        statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
        textView.setCompoundDrawables(statusIcon, null, null, null);
    }
    /**
     * <p>
     * 从网络上获取车辆信息数据并显示
     */
    private void refreshData() {
        // Cached car info is shown first, so the screen is filled before any response arrives;
        // showCarInfo ignores an empty value.
        showCarInfo(AppPreferences.getInstance()
                .getPrefixedString("get_carinfo_data"));
        HashMap<String, String> map = new HashMap<>();
        // Both requests send the pin. getcarinfo sends the device code as its value, while
        // getvalue sends the fixed query "getvalue|sbsfzx".
        map.put("method", "getcarinfo");
        map.put("pin", AppPreferences.getInstance().getPinCode());
        map.put("value", AppPreferences.getInstance().getDeviceCode());
        DataRequest request = new DataRequest(map);
        // Each request gets its own RequestType: REQ_FAULTCLEAR_DATA for car info and
        // REQ_SBSFZX_DATA for the value query.
        request.setRequestType(RequestType.REQ_FAULTCLEAR_DATA);
        // Adding this fragment as listener is what routes the response into onEvent.
        request.addListener(this);
        TaskExecutor.getInstance().execute(request);
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("method", "getvalue");
        valueMap.put("pin", AppPreferences.getInstance().getPinCode());
        valueMap.put("value", "getvalue|sbsfzx");
        DataRequest valueRequest = new DataRequest(valueMap);
        valueRequest.setRequestType(RequestType.REQ_SBSFZX_DATA);
        valueRequest.addListener(this);
        TaskExecutor.getInstance().execute(valueRequest);
        // The runnable is posted on every refresh, unlike on the alarm check screen, where it is
        // posted only when cached data exists.
        handler.post(refreshRunnable);
    }
    /**
     * <p>
     * 依据请求数据和响应码做相应的显示
     * @param resultCode 响应码
     * @param request 请求数据
     */
    @Override
    public final void onEvent(ResultCode resultCode, BaseRequest request) {
        // Result handling is deferred to the handler, so it runs in sequence with the refresh
        // runnable instead of inside the request callback.
        handler.post(new CarManagerResultHandler(this, resultCode, request));
    }
    /**
     * <p>
     * 请求电压数据
     */
    protected final void requestCurrentDy() {
        // Voltage has its own request, separate from refreshData, with the device code as its
        // value and REQ_CURRENTDY_DATA as its type.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "currentdy");
        map.put("pin", AppPreferences.getInstance().getPinCode());
        map.put("value", AppPreferences.getInstance().getDeviceCode());
        DataRequest request = new DataRequest(map);
        request.setRequestType(RequestType.REQ_CURRENTDY_DATA);
        request.addListener(this);
        TaskExecutor.getInstance().execute(request);
    }
    /**
     * <p>
     * 显示电压数值
     * @param dy 电压数据
     */
    protected final void showVoltage(String dy) {
        // Uses the same conversion as the alarm screen: "dy:12650" becomes "12.650V", and any
        // other shape is ignored.
        String[] pair = dy.split(":");
        if (pair != null && pair.length == 2) {
            String volts = String.format("%.3f", Double.parseDouble(pair[1]) / 1000.0);
            carVoltage.setText(getString(R.string.car_dy) + volts + "V");
        }
    }
    /**
     * <p>
     * 显示车辆信息
     * @param result 请求返回的数据
     */
    protected final void showCarInfo(String result) {
        // Parses pipe-separated "key:value" pairs such as "carplate:A1|cars:X". Pieces without
        // ':', or that do not split into exactly two parts, are skipped.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(result)) {
            String[] pairs = result.split("\\|");
            for (String pair : pairs) {
                if (!TextUtils.isEmpty(pair) && pair.contains(":")) {
                    String[] keyValue = pair.split(":");
                    if (keyValue != null && keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
            String carPlate = TextUtils.isEmpty(map.get("carplate")) ? "" : map.get("carplate");
            // The title changes from the app name to the plate only when a plate exists, so an
            // empty plate leaves the previous title in place.
            if (!TextUtils.isEmpty(carPlate)) {
                titleView.setText(carPlate);
            }
            // getActivity() must be non-null here, so this works only while the fragment is
            // attached.
            carNum.setText(getActivity().getString(R.string.car_num) + carPlate);
            carStyle.setText(getActivity().getString(R.string.car_style)
                    + (TextUtils.isEmpty(map.get("cars")) ? "" : map.get("cars")));
            carMileage.setText(getActivity().getString(R.string.car_mileage)
                    + (TextUtils.isEmpty(map.get("todaylc")) ? "" : map.get("todaylc")) + "公里");
            // todaytime must be an integer string, or Integer.parseInt throws; when it is absent,
            // "0秒" is shown.
            carStartTime.setText(getActivity().getString(R.string.car_start_time)
                    + (TextUtils.isEmpty(map.get("todaytime")) ? "0秒" :
                    CarUtils.formatDuration(Integer.parseInt(map.get("todaytime")))));
            carAverageSpeed.setText(getActivity().getString(R.string.car_average_speed)
                    + (TextUtils.isEmpty(map.get("avg")) ? "" : map.get("avg")) + "km/h");
            carDriverCounts.setText(getActivity().getString(R.string.car_driver_counts)
                    + (TextUtils.isEmpty(map.get("todayboot")) ? "" : map.get("todayboot")) + "次");
            mileage.setText(TextUtils.isEmpty(map.get("ybp")) ? "0" : map.get("ybp"));
            // Voltage comes from its own cache entry, not from the car info string, and is shown
            // here only when the car info is non-empty.
            String dy = AppPreferences.getInstance().getPrefixedString("get_current_dy_data");
            showVoltage(dy);
        }
    }


    /**
     * <p>
     * 不同的点击事件做不同的处理
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button casts the host to MainActivity, so this fragment must be hosted by
            // MainActivity.
            case R.id.btn_left:
                ((MainActivity) getActivity()).showSlidingMenu();
                break;
            case R.id.btn_right:
                // 切换天气预报
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                // Started for a result so that a temperature sent back can be shown on the button.
                startActivityForResult(intent, REQUEST_WEATHER);
                break;
            case R.id.btn_history:
                // 车辆历史数据查询
                Bundle bundle = new Bundle();
                // History opens with the "drivehistory" method and the drive history title.
                bundle.putString("method", "drivehistory");
                bundle.putString("titlename", getActivity().getString(R.string.drive_history));
                openActivityWithExtras(HistoryActivity.class, bundle);
                break;
            case R.id.car_test:
                // 车辆诊断
                openActivity(VehicleManagerActivity.class);
                break;
            case R.id.location_service:
                openActivity(LocationServiceActivity.class);
                break;
            case R.id.repair_setting:
                openActivity(CarSetupActivity.class);
                break;
            case R.id.warning_query:
                // 报警检测
                openActivity(AlarmCheckActivity.class);
                break;
            case R.id.refresh:
                refreshData();
                break;
            case R.id.remote_operation:
                // Remote operation first goes through the password dialog. Only a RESULT_OK return
                // leads on to the support check in onActivityResult.
                Intent passwordIntent = new Intent(getActivity(), DialogActivity.class);
                Bundle passwordExtras = new Bundle();
                passwordExtras.putString("title", getString(R.string.input_password));
                passwordExtras.putString("type", "remote_operation");
                passwordIntent.putExtras(passwordExtras);
                startActivityForResult(passwordIntent, REQUEST_REMOTE);
                break;
            case R.id.gas_manage:
                openActivity(OilWearManagerActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * <p>
     * 获取数据并显示
     * @param inflater 活动填充器
     * @param container 控件的容器
     * @param savedInstanceState 保存的实例
     * @return 主页的界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container supplies layout parameters for
        // its root.
        View view = inflater.inflate(R.layout.fragment_car_manager, null);
        TextView leftButton = (TextView) view.findViewById(R.id.btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        // This is the same bounds step as setIconDrawable, needed for setCompoundDrawables to draw
        // the menu icon.
        Drawable menuIcon = getActivity().getResources().getDrawable(R.drawable.btn_sliding_menu);
        menuIcon.setBounds(0, 0,
                menuIcon.getMinimumWidth(), menuIcon.getMinimumHeight());
        leftButton.setCompoundDrawables(menuIcon, null, null, null);


        titleView = (TextView) view.findViewById(R.id.center_title);
        titleView.setText(getString(R.string.app_name));
        // The online flag is read only here, and this class does not update the status icon
        // afterwards.
        if (AppPreferences.getInstance().isOnline()) {
            setIconDrawable(titleView, R.drawable.status_online);
        } else {
            setIconDrawable(titleView, R.drawable.status_unline);
        }

        // The right title button serves both as the temperature display and as the entry to the
        // weather screen.
        temperature = (TextView) view.findViewById(R.id.btn_right);
        temperature.setVisibility(View.VISIBLE);
        temperature.setOnClickListener(this);
        view.findViewById(R.id.btn_history).setOnClickListener(this);
        view.findViewById(R.id.car_test).setOnClickListener(this);
        view.findViewById(R.id.location_service).setOnClickListener(this);
        view.findViewById(R.id.repair_setting).setOnClickListener(this);
        view.findViewById(R.id.warning_query).setOnClickListener(this);
        view.findViewById(R.id.remote_operation).setOnClickListener(this);
        view.findViewById(R.id.gas_manage).setOnClickListener(this);
        view.findViewById(R.id.refresh).setOnClickListener(this);

        mileage = (TextView) view.findViewById(R.id.mileage);
        carNum = (TextView) view.findViewById(R.id.car_num);
        carStyle = (TextView) view.findViewById(R.id.car_style);
        carMileage = (TextView) view.findViewById(R.id.car_mileage);
        carStartTime = (TextView) view.findViewById(R.id.car_start_time);
        carAverageSpeed = (TextView) view.findViewById(R.id.car_average_speed);
        carDriverCounts = (TextView) view.findViewById(R.id.car_driver_counts);
        carVoltage = (TextView) view.findViewById(R.id.car_dy);
        // This runs after every view above is bound, because showCarInfo writes to them at once.
        refreshData();
        // 天气信息
        String weatherInfo = AppPreferences.getInstance().
                getPrefixedString("weather_data");
        if (!TextUtils.isEmpty(weatherInfo)) {
            try {
                // The cached weather JSON has a "result" string that is itself JSON text; its
                // "today" object holds the "temperature" shown on the button.
                JSONObject json = new JSONObject(weatherInfo);
                String result = json.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject today = new JSONObject(result).getJSONObject("today");
                        temperature.setText(today.getString("temperature"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Parse failures are only printed, and the button keeps its layout text.
                e.printStackTrace();
            }
        }
        String cityName = AppPreferences.getInstance().getPrefixedString("weather_city");
        // Without a saved city, "未设置" replaces any cached temperature and no request is sent. With
        // a city, the cached value stays until the response is handled.
        if (TextUtils.isEmpty(cityName)) {
            temperature.setText("未设置");
        } else {
            WeatherRequest request = new WeatherRequest(getActivity(), cityName);
            request.setRequestType(RequestType.REQ_WEATHER_DATA);
            request.addListener(this);
            TaskExecutor.getInstance().execute(request);
        }
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REMOTE) {
            if (resultCode == BaseActivity.RESULT_OK) {
                // 判断车辆是否支持远程控制
                String supports = AppPreferences.getInstance()
                        .getRemoteOperation();
                // Remote operation opens only if the stored value contains the character '1'
                // anywhere; otherwise a toast says the car lacks support.
                if (supports.contains("1")) {
                    openActivity(RemoteOperationActivity.class);
                } else {
                    showToast("当前车辆不支持远程功能!");
                }
            }
        } else if (requestCode == REQUEST_WEATHER) {
            if (resultCode == BaseActivity.RESULT_OK) {
                // With RESULT_OK the returned Intent is taken to be non-null. An empty temperature
                // leaves the button unchanged.
                String returnedTemperature = data.getStringExtra("temperature");
                if (!TextUtils.isEmpty(returnedTemperature)) {
                    temperature.setText(returnedTemperature);
                }
            }
        }
        // The superclass runs only after this fragment's own handling of both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * <p>
     * 结束时清除循环刷新数据的任务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable is removed only while callbackPosted is true; the flag is package-private,
        // so classes in this package can set it.
        if (callbackPosted) {
            handler.removeCallbacks(refreshRunnable);
        }
    }
}
