/*
 * Shows the alarm check screen: car details, a voltage line and four alarm statuses. onCreate
 * binds every view and then calls refreshData, which shows the cached "get_carinfo_data" string
 * when there is one and requests car info when there is not, and always requests the alarm check
 * data. Each result arrives in onEvent, which posts an AlarmCheckDataHandler to the inherited
 * handler. showCarInfo, showVoltage and showWarningStatus turn the pipe-separated "key:value"
 * strings into view text. The PeriodicRefreshTask is posted on that same handler and removed in
 * onDestroy when callbackPosted is set.
 */
package com.calnelix.carbox.carmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

import java.util.HashMap;

/**
 * <p>
 * 主页面中报警检测的具体显示页面
 */
public class AlarmCheckActivity extends BaseActivity {

    /** 振动状态 */
    private TextView vibrateStatus;
    /** 电压状态 */
    private TextView voltageStatus;
    /** 报警状态  */
    private TextView warningStatus;
    /** 轮胎气压状态 */
    private TextView tirePressure;
    /** 显示里程 */
    private TextView mileage;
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
    /** 显示电压 */
    private TextView carVoltage;
    /** 查询车辆报警数据记录 */
    private TextView historyButton;
    /** 循环查询任务 */
    private final Runnable refreshRunnable = new PeriodicRefreshTask(this);
    /** 循环查询任务是否已投递 */
    boolean callbackPosted;
    /**
     * <p>
     * 取缓存中车子信息数据显示,没有就从网络获取;从网络获取报警检测数据
     */
    private void refreshData() {
        // The cached value uses the same "key:value|key:value" text that showCarInfo parses; a
        // null or empty value sends the code to the network instead.
        final String carInfo = AppPreferences.getInstance().
                getPrefixedString("get_carinfo_data");
        if (TextUtils.isEmpty(carInfo)) {
            // Without a cached copy, car info is requested rather than shown, and the periodic
            // task is not posted on this path.
            requestMethod("getcarinfo", RequestType.REQ_FAULTCLEAR_DATA);
        } else {
            showCarInfo(carInfo);                          ////////显示车子信息
            // The periodic task is posted only when cached data was shown, and it is posted again
            // on every later call, such as each refresh tap.
            handler.post(refreshRunnable);
        }
        // This runs on both paths, so the alarm statuses are requested again on every refresh,
        // even when car info came from the cache.
        requestMethod("alarmcheck", RequestType.REQ_ALARMCHECK_DATA);
    }
    /**
     * <p>
     * 显示车子的扩展信息
     * @param result 显示车子信息相关信息
     */
    final void showCarInfo(String result) {
        // The string is split on '|' and each piece on ':'. For "carplate:A1|avg:60" the map gets
        // carplate to A1 and avg to 60. Pieces without ':' are skipped, and so are pieces that do
        // not split into exactly two parts, such as "a:b:c", or "a:" because split drops the
        // trailing empty part.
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
            // A missing key shows the label with an empty value, or with the unit alone such as
            // "公里". Only todaytime can throw.
            carNum.setText(getString(R.string.car_num)
                    + (TextUtils.isEmpty(map.get("carplate")) ? "" : map.get("carplate")));
            carStyle.setText(getString(R.string.car_style)
                    + (TextUtils.isEmpty(map.get("cars")) ? "" : map.get("cars")));
            carMileage.setText(getString(R.string.car_mileage)
                    + (TextUtils.isEmpty(map.get("todaylc")) ? "" : map.get("todaylc")) + "公里");
            // todaytime must be an integer string, which CarUtils.formatDuration turns into text.
            // A non-numeric value makes Integer.parseInt throw NumberFormatException; an absent
            // value shows "0秒".
            carStartTime.setText(getString(R.string.car_start_time)
                    + (TextUtils.isEmpty(map.get("todaytime")) ? "0秒" :
                    CarUtils.formatDuration(Integer.parseInt(map.get("todaytime")))));
            carAverageSpeed.setText(getString(R.string.car_average_speed)
                    + (TextUtils.isEmpty(map.get("avg")) ? "" : map.get("avg")) + "km/h");
            carDriverCounts.setText(getString(R.string.car_driver_counts)
                    + (TextUtils.isEmpty(map.get("todayboot")) ? "" : map.get("todayboot")) + "次");
            // ybp goes into the large mileage view with no label and defaults to "0".
            mileage.setText(TextUtils.isEmpty(map.get("ybp")) ? "0" : map.get("ybp"));
        }
    }
    /**
     * <p>
     * 依据报警检测请求返回的数据请求handler处理
     * @param resultCode 请求的类型
     * @param request 请求返回的数据
     */
    @Override
    public final void onEvent(ResultCode resultCode, BaseRequest request) {
        // Result handling is deferred to the handler, so it runs later and in sequence with the
        // periodic task on that handler, not inside the request callback.
        handler.post(new AlarmCheckDataHandler(this, request, resultCode));
    }
    /**
     * 显示电压状态
     * @param dy 电压数据
     */
    protected final void showVoltage(String dy) {
        // Expects "name:value" with the value in thousandths of a volt: "dy:12345" gives 12.345
        // and shows the label plus "12.345V". Input that does not split into exactly two parts is
        // ignored; a non-numeric value makes parseDouble throw.
        String[] pair = dy.split(":");
        if (pair != null && pair.length == 2) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            String volts = String.format("%.3f", Double.parseDouble(pair[1]) / 1000.0);
            carVoltage.setText(getString(R.string.car_dy) + volts + "V");
        }
    }
    /**
     * <p>
     * 依据请求返回的数据显示各项报警的状态
     * @param status 请求返回的数据
     */
    protected final void showWarningStatus(String status) {
        // Parses like showCarInfo but is stricter. The first empty piece, or the first piece
        // without ':', aborts the whole update: "zd:1||dy:2" changes no view. Pieces with ':' but
        // the wrong number of parts are still just skipped.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            String[] pairs = status.split("\\|");
            for (String pair : pairs) {
                if (!TextUtils.isEmpty(pair) && pair.contains(":")) {
                    String[] keyValue = pair.split(":");
                    if (keyValue != null && keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                } else {
                    return;
                }
            }
            // Keys zd, dy, fd and ty feed the vibration, voltage, alarm and tire pressure views,
            // and their values are shown exactly as sent.
            vibrateStatus.setText(map.get("zd"));
            voltageStatus.setText(map.get("dy"));
            warningStatus.setText(map.get("fd"));
            tirePressure.setText(map.get("ty"));
        }
    }
    /**
     * <p>
     * 点击各个按键的监听器
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_history:
                // 车辆历史数据查询
                Bundle bundle = new Bundle();
                // HistoryActivity receives the server method name and the screen title through
                // these extras.
                bundle.putString("method", "alarmhistory");
                bundle.putString("titlename", getString(R.string.alarm_check_history));
                openActivityWithExtras(HistoryActivity.class, bundle);
                break;
            case R.id.refresh:
                // A manual refresh repeats the whole cache-or-network sequence and posts the alarm
                // check request again.
                refreshData();
                break;
            case R.id.layout_vibrate_status:
                // 振动详情查询
                openActivity(VibrateStateActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * <p>
     * 创建时初始化界面,从缓存获取车子的信息，同时从网络获取车子数据
     * @param savedInstanceState 保存的实例
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_alarm_check);
        // 标题栏
        setTitleText(getString(R.string.alarm_check));
        historyButton = (TextView) findViewById(R.id.btn_history);
        historyButton.setText(getString(R.string.alarm_check_history));
        historyButton.setOnClickListener(this);
        // 振动状态
        findViewById(R.id.layout_vibrate_status).setOnClickListener(this);
        vibrateStatus = (TextView) findViewById(R.id.vibrate_status);
        voltageStatus = (TextView) findViewById(R.id.voltage_status);
        warningStatus = (TextView) findViewById(R.id.warning_status);
        tirePressure = (TextView) findViewById(R.id.tire_pressure);
        // progressBar and imageView are inherited fields, and the refresh icon is bound to
        // imageView here.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        imageView = (ImageView) findViewById(R.id.refresh);
        imageView.setOnClickListener(this);
        mileage = (TextView) findViewById(R.id.mileage);
        carNum = (TextView) findViewById(R.id.car_num);
        carStyle = (TextView) findViewById(R.id.car_style);
        carMileage = (TextView) findViewById(R.id.car_mileage);
        carStartTime = (TextView) findViewById(R.id.car_start_time);
        carAverageSpeed = (TextView) findViewById(R.id.car_average_speed);
        carDriverCounts = (TextView) findViewById(R.id.car_driver_counts);
        carVoltage = (TextView) findViewById(R.id.car_dy);
        // This runs last because showCarInfo may run at once from the cache, and it writes to
        // every view bound above.
        refreshData();
    }
    /**
     * <p>
     * 结束时清除此次任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The runnable is removed only while callbackPosted is true. The flag is package-private,
        // so classes in this package can set it.
        if (callbackPosted) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

}
