/*
 * Car secretary screen. When its view is built it wires the menu, history, search and nearby
 * buttons to onClick, then sends a getcarinfo request whose outcome comes back through onEvent.
 * onEvent posts the outcome as CarInfoResultRunnable, and showCarInfo fills six labelled text
 * views from the pipe-separated reply. onClick mostly opens NearBySearchMapActivity with a search
 * title, or opens the violation query or history screen. The text views are assigned in
 * onCreateView, so showCarInfo relies on that having run first.
 */
package com.calnelix.carbox.carsecretary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelix.carbox.BaseFragment;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;

import java.util.HashMap;

public class CarSecretaryFragment	extends BaseFragment {
    private static CarSecretaryFragment instance;
    private Button searchButton;
    private TextView carNumView;
    private TextView carStyleView;
    private TextView mileageView;
    private TextView startTimeView;
    private TextView averageSpeedView;
    private TextView driverCountsView;
	private EditText searchEditText;

    /**
     * The fragment is created on the first call and kept in the static field. Every later call
     * returns that same fragment.
     */
    public static CarSecretaryFragment getInstance() {
        if (instance == null) {
            instance = new CarSecretaryFragment();
        }
        return instance;
    }

    /**
     * Parses resultMessage as "name:value" fields split on '|'. The field's position, not its
     * name, picks the view. Example: "n:AB123|s:SUV|m:3200" sets car number, style and mileage to
     * AB123, SUV and 3200 and leaves the other three views unchanged.
     */
    protected final void showCarInfo(ResponseData responseData) {
        if(responseData == null){
            return;
        }
        String responseBody = responseData.resultMessage;

        if(TextUtils.isEmpty(responseBody)){
            return;
        }
        // The bar is escaped because split takes a regular expression, and a bare | would match
        // the empty string and split between every character.
        String[] params = responseBody.split("\\|");
        for (int i = 0; params != null && i < params.length; ++i) {
            // Only the text between the first and second colon is shown, so "t:10:30" shows 10. A
            // field with no colon shows an empty value.
            String[] param = params[i].split(":");

            if (param == null){
                continue;
            }

            // Fields after the sixth are ignored.
            switch (i) {
                case 0:
                    carNumView.setText(getActivity().getString(R.string.car_num)
                            + (param.length > 1 ? param[1] : ""));
                    break;
                case 1:
                    carStyleView.setText(getActivity().getString(R.string.car_style)
                            + (param.length > 1 ? param[1] : ""));
                    break;
                case 2:
                    mileageView.setText(getActivity().getString(R.string.car_mileage)
                            + (param.length > 1 ? param[1] : ""));
                    break;
                case 3:
                    startTimeView.setText(getActivity().getString(R.string.car_start_time)
                            + (param.length > 1 ? param[1] : ""));
                    break;
                case 4:
                    averageSpeedView.setText(getActivity().getString(R.string.car_average_speed)
                            + (param.length > 1 ? param[1] : ""));
                    break;
                case 5:
                    // The trip count gets a fixed suffix after the value.
                    driverCountsView.setText(getActivity().getString(R.string.car_driver_counts)
                            + (param.length > 1 ? param[1] : "") + "次");
                    break;
            }
        }
    }

	@Override
	public final void onEvent(ResultCode status,
                              BaseRequest request) {
       // Handler.post defers the work to the handler's looper thread instead of running it inside
       // the request callback.
       handler.post(new CarInfoResultRunnable(this, request, status));
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_search:
                // TextUtils.isEmpty lets a keyword made only of spaces through, and it is then
                // trimmed and sent as an empty title.
                String keyword = searchEditText.getText().toString();
                if(!TextUtils.isEmpty(keyword)) {
                    Bundle extras = new Bundle();
                    extras.putString("title", keyword.trim());
                    openActivityWithExtras(NearBySearchMapActivity.class, extras);
                }
                break;
            case R.id.btn_near_parking:
                // extras is declared here, and the later cases assign it without declaring it again
                // because they share the switch block's scope. Moving or removing this declaration
                // breaks those cases.
                Bundle extras = new Bundle();
                extras.putString("title", getString(R.string.parking));
                openActivityWithExtras(NearBySearchMapActivity.class, extras);
                break;
            case R.id.btn_near_gas_station:
                extras = new Bundle();
                extras.putString("title", getString(R.string.gas_station));
                openActivityWithExtras(NearBySearchMapActivity.class, extras);
                break;
            // Going by the code, navigation searches the hotel string, designated driving searches
            // the repair depot string, and road rescue searches the car wash string.
            case R.id.btn_navigation:
                extras = new Bundle();
                extras.putString("title", getString(R.string.hotel));
                openActivityWithExtras(NearBySearchMapActivity.class, extras);
                break;
            case R.id.btn_designated_driving:
                extras = new Bundle();
                extras.putString("title", getString(R.string.repair_depot));
                openActivityWithExtras(NearBySearchMapActivity.class, extras);
                break;
            case R.id.btn_road_rescue:
                extras = new Bundle();
                extras.putString("title", getString(R.string.car_wash));
                openActivityWithExtras(NearBySearchMapActivity.class, extras);
                break;
            case R.id.btn_violation_query:
                openActivity(ViolationQueryActivity.class);
                break;
            case R.id.btn_history:
                // HistoryActivity receives "drivehistory" under "method" and the localized drive
                // history title under "titlename".
                extras = new Bundle();
                extras.putString("method","drivehistory");
                extras.putString("titlename",getActivity().getString(R.string.drive_history));
                openActivityWithExtras(HistoryActivity.class, extras);
                break;
            case R.id.btn_left:
                ((MainActivity)getActivity()).showSlidingMenu();
                break;
        }

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_secretary, null);

        TextView leftBtn = (TextView) view.findViewById(R.id.btn_left);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        Drawable menuIcon = getActivity().getResources().getDrawable(R.drawable.btn_sliding_menu);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the menu
        // icon would have zero size.
        menuIcon.setBounds(0, 0, menuIcon.getMinimumWidth(), menuIcon.getMinimumHeight());
        leftBtn.setCompoundDrawables(menuIcon, null, null, null);

        view.findViewById(R.id.btn_history).setOnClickListener(this);

        TextView titleView = (TextView) view.findViewById(R.id.center_title);
        titleView.setText(getString(R.string.car_secretary));

        view.findViewById(R.id.btn_near_gas_station).setOnClickListener(this);
        view.findViewById(R.id.btn_near_parking).setOnClickListener(this);
        view.findViewById(R.id.btn_violation_query).setOnClickListener(this);
        view.findViewById(R.id.btn_road_rescue).setOnClickListener(this);
        view.findViewById(R.id.btn_designated_driving).setOnClickListener(this);
        view.findViewById(R.id.btn_navigation).setOnClickListener(this);

        // These six views are what showCarInfo writes to, and it does no null checks.
        carNumView = (TextView) view.findViewById(R.id.car_num);
        carStyleView = (TextView) view.findViewById(R.id.car_style);
        mileageView = (TextView) view.findViewById(R.id.car_mileage);
        startTimeView = (TextView) view.findViewById(R.id.car_start_time);
        averageSpeedView = (TextView) view.findViewById(R.id.car_average_speed);
        driverCountsView = (TextView) view.findViewById(R.id.car_driver_counts);

		searchEditText = (EditText) view.findViewById(R.id.edit_search);

		searchButton = (Button) view.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

        // Car info is requested with the device code as the value; CarInfoResultRunnable shows the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "getcarinfo");
        // Both values are read from AppPreferences each time the view is created, and each new
        // view sends a fresh request.
        map.put("pin", AppPreferences.getInstance().getPinCode());
        map.put("value", AppPreferences.getInstance().getDeviceCode());
        DataRequest request = new DataRequest(map);
        request.setRequestType(RequestType.REQ_FAULTCLEAR_DATA);
        // The fragment is registered before execute, so the listener is in place before the
        // request can finish. onEvent forwards every status to CarInfoResultRunnable.
        request.addListener(this);
        TaskExecutor.getInstance().execute(request);

        return view;
	}

}
