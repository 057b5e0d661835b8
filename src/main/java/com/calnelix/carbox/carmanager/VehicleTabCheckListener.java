/*
 * Radio group handler for VehicleManagerActivity's tabs. It marks the newly checked button as
 * checked and focusable, then asks the activity for a parking warning labelled with the string
 * that shares the tab id's name.
 */
package com.calnelix.carbox.carmanager;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnelix.carbox.R;

final class VehicleTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final VehicleManagerActivity activity;

    VehicleTabCheckListener(VehicleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tab = (RadioButton) activity.findViewById(checkedId);
        tab.setChecked(true);
        tab.setFocusable(true);
        // Ids outside the four tabs listed only get the check and focus update, with no warning.
        switch (checkedId) {
            case R.id.read_error_code:
                activity.showParkingWarning(R.string.read_error_code);
                break;
            case R.id.clean_error_code:
                activity.showParkingWarning(R.string.clean_error_code);
                break;
            case R.id.car_info:
                activity.showParkingWarning(R.string.car_info);
                break;
            case R.id.obd_status:
                activity.showParkingWarning(R.string.obd_status);
                break;
        }
    }
}
