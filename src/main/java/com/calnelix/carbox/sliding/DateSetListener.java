/*
 * Writes the date picked in a DatePickerDialog into one field as yyyy/MM/dd and stores its parts
 * in the owning PersonDataView.
 */
package com.calnelix.carbox.sliding;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

// Writes the picked date as yyyy/MM/dd into the given field
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private TextView dateField;

    final PersonDataView owner;

    public DateSetListener(PersonDataView owner, TextView field) {
        this.owner = owner;
        dateField = field;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        owner.year = year;
        // The picker's months are zero-based, so monthOfYear 2 becomes 3 and is written as "03".
        owner.month = monthOfYear + 1;
        String monthText = owner.month <= 9 ? "0"
                + owner.month : String
                .valueOf(owner.month);
        owner.day = dayOfMonth;
        // Days below 10 get a leading zero, so 5 becomes "05".
        String dayText = owner.day <= 9 ? "0"
                + owner.day : String
                .valueOf(owner.day);
        dateField.setText(owner.year + "/" + monthText + "/"
                + dayText);
    }

}
