/*
 * Runs a dialog screen whose widgets and confirm action depend on the "type" extra. onCreate reads
 * the title, the content, two extra lines and the type from the intent, then shows the matching
 * widgets: a call number, a password field, an oil-price field, a phone field or three checked
 * lines. On confirm, onClick checks the input for that type and then finishes, returns RESULT_OK,
 * opens another screen or sends a request. DialogResultRunnable handles the replies on the
 * handler.
 */
package com.calnelix.carbox.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.carmanager.RemoteOperationActivity;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

public class DialogActivity extends BaseActivity {

	private TextView titleView;
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView contentView;
	private TextView contentSubView;
	private TextView contentThirdView;
	/**
	 * Read once in onCreate; it picks both the widgets shown there and the branch onClick takes.
	 */
	private String type;
	/**
	 * For "call" this is the number dialed; for "vehicle_dialog" it is the second checked line.
	 */
	private String contentSub;
	private String contentThird;
	
	/**
	 * Package-private so that DialogResultRunnable can read the typed phone number when the set
	 * request succeeds.
	 */
	EditText inputView;

	/**
	 * setCompoundDrawables draws the icon within the drawable's own bounds, so the bounds are set
	 * to its minimum size first; without them the icon has no size.
	 */
	private void showCheckIcon(TextView textView) {
		Drawable icon = getResources().getDrawable(R.drawable.check_ok);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		textView.setCompoundDrawables(icon, null, null, null);
		textView.setCompoundDrawablePadding(20);
	}
	
	/**
	 * The reply is not handled here; it is posted to the handler as a DialogResultRunnable.
	 */
	@Override
	public final void onEvent(ResultCode result, BaseRequest request) {
		handler.post(new DialogResultRunnable(this, request, result));
	}
	
	/**
	 * Takes the part after the first ':' of the first '|' field, so "k:123|x" yields "123". A
	 * non-empty number is saved under search_car_by_phone and put in the input field; a field with
	 * fewer than two parts is ignored.
	 */
	protected final void fillPhoneFromResult(String result) {
		String[] fields = result.split("\\|");
		
		if (fields != null) {
			String[] entries = fields[0].split(":");

			if (entries != null && entries.length >= 2) {
				String phone = entries[1];

				if (TextUtils.isEmpty(phone) == false) {
					AppPreferences.getInstance().setString("search_car_by_phone", phone);
					inputView.setText(phone);
				}
			}
		}
	}
    
    @Override
	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dialog_btn_cancel:
            finish();
            break;
        case R.id.dialog_btn_confirm:
            // An empty type makes confirm do nothing; onCreate has already begun closing the
            // dialog in that case.
            if (TextUtils.isEmpty(type) == false) {
                if (type.equals("call")) {
                   	// ACTION_CALL dials at once rather than opening the dialer, and the platform
                   	// allows it only with the call-phone permission.
                   	startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contentSub)));
                    finish();
                } else if (type.equals("clear_error_code")) {
                    // The caller learns of the confirmation only through RESULT_OK; this dialog
                    // clears nothing itself.
                    setResult(RESULT_OK);
                    finish();
                } else if (type.equals("remote_operation")) {
                    String content = inputView.getText().toString();
                    if (TextUtils.isEmpty(content) == false) {
                    	// The typed text must equal the stored password. Only then does the dialog
                    	// close, after opening RemoteOperationActivity if the remote-operation
                    	// setting contains "1" or showing a toast if it does not; a wrong or empty
                    	// entry keeps the dialog open.
                    	if (content.equals(AppPreferences.getInstance().getPassword())) {
                    		if (AppPreferences.getInstance().getRemoteOperation().contains("1")) {
                    			openActivity(RemoteOperationActivity.class);
                    		} else {
                        		showToast("当前车辆不支持远程功能!");
                    		}
                    		
                    		finish();
                    	} else {
                    		showToast(getString(R.string.error_password));
                    	}          
                    } else {
                        showToast(getString(R.string.input_password));
                    }
                } else if (type.equals("set_oil_price")) {
                    String content = inputView.getText().toString();
                    if (TextUtils.isEmpty(content) == false) {
                    	float price;
                    	// A value that is no number (such as a lone ".") is refused like an empty one.
                    	try {
                    		price = Float.parseFloat(content);
                    	} catch (NumberFormatException e) {
                    		showToast(getString(R.string.input_oil_price));
                    		break;
                    	}
                    	// A parsed price such as "7.5" is saved as 7.5f under oil_price and
                    	// reported to the caller with RESULT_OK.
                    	AppPreferences.getInstance().setFloat("oil_price", price); 
                    	showToast(getString(R.string.set_oil_price_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(getString(R.string.input_oil_price));
                    }
                } else if (type.equals("remove_view") | type.equals("account_info")) {
                    String content = inputView.getText().toString();
                    if (TextUtils.isEmpty(content) == false) {
                    	if (content.equals(AppPreferences.getInstance().getPassword())) {
	                        setResult(RESULT_OK);
	                        finish();
	                    } else {
	                        showToast(getString(R.string.error_password));
	                    }
                    } else {
                        showToast(getString(R.string.input_password));
                    }
                } else if (type.equals("search_setting")) {
                	String content = inputView.getText().toString();
                	// An empty entry, or one that CarUtils.isPhoneNumber rejects, shows the same
                	// prompt, and the break keeps the dialog open.
                	if (TextUtils.isEmpty(content)) {
						showToast(getString(R.string.input_phone));
						break;
					} else {
						if (CarUtils.isPhoneNumber(content) == false) {
	                        showToast(getString(R.string.input_phone));
	                        break;
						}
					}
                	
                	// The dialog stays open here; DialogResultRunnable saves the number and closes
                	// the dialog when the set request succeeds.
                	this.requestMethodWithValue("setvalue", RequestType.REQ_SET_PHONE_DATA, "setvalue|phone~" + content);
                } else if (type.equals("update") | type.equals("vehicle_dialog")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        contentSubView = (TextView) findViewById(R.id.dialog_content_sub);
        contentThirdView = (TextView) findViewById(R.id.dialog_content_third);
        cancelButton = (TextView) findViewById(R.id.dialog_btn_cancel);
        confirmButton = (TextView) findViewById(R.id.dialog_btn_confirm);
        inputView = (EditText) findViewById(R.id.edit_dialog);
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        contentSub = bundle.getString("content_sub");
        contentThird = bundle.getString("content_third");
        type = bundle.getString("type");
        // finish() only schedules closing, so the method continues; the type != null check below
        // keeps a null type out of the branches.
        if (TextUtils.isEmpty(type)) {
            finish();
        }
        titleView.setText(title);
        contentView.setText(content);
        if (type != null) {
            if (type.equals("call")) {
                contentSubView.setText(contentSub);
                contentSubView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            } else if (type.equals("remove_view")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText("您确定要解除绑定吗?"
                        + "解除绑定会删除此设备所有历史记录!");
                inputView.setVisibility(View.VISIBLE);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Drawable icon = getResources().getDrawable(R.drawable.lock);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                inputView.setCompoundDrawables(icon, null, null, null);
                inputView.setCompoundDrawablePadding(20);
            } else if (type.equals("remote_operation") | type.equals("account_info")) {
                inputView.setVisibility(View.VISIBLE);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Drawable icon = getResources().getDrawable(R.drawable.lock);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                inputView.setCompoundDrawables(icon, null, null, null);
                inputView.setCompoundDrawablePadding(20);
            } else if (type.equals("set_oil_price")) {
                inputView.setVisibility(View.VISIBLE);
                float price = AppPreferences.getInstance().getPrefixedFloat("oil_price");
                inputView.setHint(getString(R.string.hint_set_oil_price));
                // A value of -1 from getPrefixedFloat counts as no saved price, so the field
                // starts empty; otherwise the saved price, for example 7.5, is shown for editing.
                if (price != -1) {
                	inputView.setText(String.valueOf(price));
				} else {
					inputView.setText("");
				}
                
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (type.equals("search_setting")) {
                inputView.setVisibility(View.VISIBLE);
                inputView.setTextColor(getResources().getColor(R.color.login_bg));
                inputView.setHint(getString(R.string.input_search_car_phone));
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                
                // A saved number is shown at once; without one the number is fetched, and
                // DialogResultRunnable passes the reply to fillPhoneFromResult.
                String phone = AppPreferences.getInstance().getPrefixedString("search_car_by_phone");
                
                if (TextUtils.isEmpty(phone) == false) {
                	inputView.setText(phone);
				} else {
					this.requestMethodWithValue("getvalue", RequestType.REQ_SEARCH_PHONE_DATA, ":getvalue|phone");
				}
            } else if (type.equals("vehicle_dialog")) {
            	// Each of the three lines, contentView, contentSubView and contentThirdView, gets
            	// the check icon through showCheckIcon.
            	contentView.setVisibility(View.VISIBLE);
            	contentView.setTextColor(getResources().getColor(R.color.item_sliding_bg_pressed));
            	contentSubView.setText(contentSub);
                contentSubView.setVisibility(View.VISIBLE);
                contentThirdView.setText(contentThird);
                contentThirdView.setVisibility(View.VISIBLE);
                showCheckIcon(contentView);
                showCheckIcon(contentSubView);
                showCheckIcon(contentThirdView);
            } else {
                // Any other type, such as clear_error_code or update, shows only the title and the
                // content.
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }
            // The buttons get listeners only when type is non-null, so with no type neither button
            // responds.
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }
    }
}
