/*
 * Shows and edits the user's personal and vehicle data. The constructor builds the form and sends
 * two requests. onEvent posts each result to the handler as a PersonDataCallback, which calls
 * fillPersonData or fillInsuranceInfo. Confirm sends every field as "key~value" parts joined by
 * "|", and reset clears the form locally. A click on a date field creates a DateSetListener for
 * that field before the picker opens, and that listener writes year, month and day back here.
 */
package com.calnelix.carbox.sliding;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.Calendar;
import java.util.HashMap;

public final class PersonDataView extends BaseRequestView {

    private Context context;

    private EditText usernameEdit;
    private RadioGroup sexGroup;
    private EditText birthdayEdit;
    private EditText addressEdit;
    private EditText qqEdit;
    private EditText plateEdit;
    private EditText carModelEdit;
    private EditText modelYearEdit;

    private TextView vinText;
    private TextView insuranceText;
    private TextView insuranceToText;

    /**
     * Replaced on each date-field click before the dialog is built; createDatePickerDialog reads
     * it, so the listener must be assigned first.
     */
    public DateSetListener dateListener;

    public PersonDataView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.activity_person_data, this);
        setTitleText(context.getString(R.string.personal_data));

        // 初始化控件
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        sexGroup = (RadioGroup) findViewById(R.id.radiogroup_sex);
        birthdayEdit = (EditText) findViewById(R.id.edit_birthday);
        // With no input type and no key listener the keyboard cannot change the birthday, so only
        // the picker, the server data or reset set it.
        birthdayEdit.setInputType(InputType.TYPE_NULL);
        birthdayEdit.setKeyListener(null);
        birthdayEdit.setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.edit_address);
        qqEdit = (EditText) findViewById(R.id.edit_qq);
        plateEdit = (EditText) findViewById(R.id.edit_carnum);
        carModelEdit = (EditText) findViewById(R.id.edit_chexing);
        modelYearEdit = (EditText) findViewById(R.id.edit_niankuan);

        vinText = (TextView) findViewById(R.id.edit_vin_code);
        insuranceText = (TextView) findViewById(R.id.edit_insurance);
        insuranceToText = (TextView) findViewById(R.id.edit_insurance_to);
        // Keyboard input is blocked here in the same way as for the birthday.
        insuranceToText.setInputType(InputType.TYPE_NULL);
        insuranceToText.setKeyListener(null);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        refreshView = (ImageView) findViewById(R.id.refresh);

        // 请求网络数据
        requestWithValue("getvalue", RequestType.REQ_GET_PERSONDATA_DATA,
                "getvalue|customname|sex|birthday|lxdz|qq|carplate|cars|clnk");
        requestWithValue("getextendinfo", RequestType.REQ_GET_EXTENDINFO_DATA,
                "getvalue|vin|bxmc|bxdqrq");
    }

    /**
     * Opens at today's date, not at the field's current value; Calendar.MONTH is zero-based, as
     * the picker expects.
     */
    private Dialog createDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(context, dateListener, year, month, day);
    }

    /**
     * Last picked date; month is 1-based, as DateSetListener stores it.
     */
    int year, month, day;

    // 填充保险信息
    protected void fillInsuranceInfo(ResponseData responseData) {
        if (responseData != null) {
            String data = responseData.resultMessage;
            if (!TextUtils.isEmpty(data)) {
                String[] pairs = data.split("\\|");
                HashMap<String, String> values = new HashMap<String, String>();
                for (String pair : pairs) {
                    String[] keyValue = pair.split(":");
                    if (keyValue != null && keyValue.length == 2) {
                        values.put(keyValue[0], keyValue[1]);
                    }
                }

                // Missing keys show as "" rather than null.
                vinText.setText(TextUtils.isEmpty(values.get("vin")) ? "" : values.get("vin"));
                insuranceText.setText(TextUtils.isEmpty(values.get("picc"))?"":values.get("picc"));
                String time=TextUtils.isEmpty(values.get("piccdate"))?"":values
                        .get("piccdate");
                // piccdate is used only when it contains '/' and is longer than five characters,
                // and the text after the first '/' is shown, e.g. "ab/cdef" shows "cdef";
                // otherwise the field keeps its old text.
                if (!TextUtils.isEmpty(time)&&time.contains("/")&&time.length()>5) {
                    time=time.substring(time.indexOf("/")+1,time.length());
                    insuranceToText.setText(time);
                }
            }
        }
    }

    @Override
    public void onEvent(ResultCode status, BaseRequest request) {
        // Posting runs the callback on the handler's thread rather than in the caller, so view
        // changes happen there.
        this.handler.post(new PersonDataCallback(this, request, status));
    }

    // 填充个人数据
    protected void fillPersonData(ResponseData responseData) {
        if (responseData != null) {
            String data = responseData.queryValue;
            String[] pairs = data.split("\\|");
            HashMap<String, String> values = new HashMap<String, String>();
            for (String pair : pairs) {
                String[] keyValue = pair.split(":");
                if (keyValue != null && keyValue.length == 2) {
                    values.put(keyValue[0], keyValue[1]);
                }
            }

            usernameEdit.setText(TextUtils.isEmpty(values.get("customname"))?"":values
                    .get("customname"));
            birthdayEdit.setText(TextUtils.isEmpty(values.get("birthday"))?"":values
                    .get("birthday"));
            addressEdit.setText(TextUtils.isEmpty(values.get("lxdz")) ? "" : values.get("lxdz"));
            qqEdit.setText(TextUtils.isEmpty(values.get("qq")) ? "" : values.get("qq"));
            plateEdit.setText(TextUtils.isEmpty(values.get("carplate"))?"":values.get("carplate"));
            carModelEdit.setText(TextUtils.isEmpty(values.get("cars"))?"":values.get("cars"));
            modelYearEdit.setText(TextUtils.isEmpty(values.get("clnk"))?"":values.get("clnk"));
            String sex = TextUtils.isEmpty(values.get("sex"))?"":values.get("sex");
            // "1" selects rbtn_femail, and any other value, including a missing one, selects
            // rbtn_mail; confirm encodes the choice back the same way, rbtn_mail as "0" and
            // anything else as "1".
            sexGroup.check(sex.equals("1") ? R.id.rbtn_femail : R.id.rbtn_mail);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                ((MyViewActivity) getContext()).overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_to_right);
                ((MyViewActivity) getContext()).finish();
                break;
            // Field text goes in as typed between the "|" and "~" separators, and the reply comes
            // back through onEvent as REQ_SET_PERSONDATA_DATA.
            case R.id.btn_confirm: {
                // 给服务器端发数据
                requestWithValue(
                        "setvalue",
                        RequestType.REQ_SET_PERSONDATA_DATA,
                        "setvalue|customname~"
                                + usernameEdit.getText().toString()
                                + "|sex~"
                                + (sexGroup.getCheckedRadioButtonId() == R.id.rbtn_mail ? "0"
                                : "1") + "|birthday~"
                                + birthdayEdit.getText().toString() + "|lxdz~"
                                + addressEdit.getText().toString() + "|qq~"
                                + qqEdit.getText().toString() + "|carplate~"
                                + plateEdit.getText().toString() + "|cars~"
                                + carModelEdit.getText().toString() + "|clnk~"
                                + modelYearEdit.getText().toString());
            }
            break;
            // Resets only the local fields and sends nothing; the VIN and insurance fields keep
            // their text.
            case R.id.btn_reset:
                birthdayEdit.setText("");
                usernameEdit.setText("");
                addressEdit.setText("");
                qqEdit.setText("");
                plateEdit.setText("");
                carModelEdit.setText("");
                modelYearEdit.setText("");
                sexGroup.check(R.id.rbtn_mail);
                break;
            case R.id.edit_birthday:
                // The listener is set before the dialog is created because createDatePickerDialog
                // passes the current dateListener.
                dateListener=new DateSetListener(this, birthdayEdit);
                createDatePickerDialog().show();
                break;
            case R.id.edit_insurance_to:
                dateListener=new DateSetListener(this, insuranceToText);
                createDatePickerDialog().show();
                break;
            default:
                break;
        }
    }
}
