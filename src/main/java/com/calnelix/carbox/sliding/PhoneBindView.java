/*
 * Backs the phone-binding and unbind screens with an input dialog that stays open until its input
 * passes checks. The constructor picks a hint from the title and shows the dialog; for the phone
 * search setting it then fills the field from the cached phone or asks the server for it.
 * PositiveClickListener clears the dialog's showing flag so the button's automatic dismissal does
 * nothing, then calls submitPhone or confirmRemoveBind. Those two restore the flag only when the
 * input is accepted and a request is sent. Results arrive in onEvent and are handled by
 * PhoneResponseTask on the shared handler.
 */
package com.calnelix.carbox.sliding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

import java.lang.reflect.Field;

/**
 * 修改 手机绑定
 */
public final class PhoneBindView extends BaseRequestView {
    /**
     * Compared against string resources to decide the mode; PositiveClickListener reads it too.
     */
    String title;
    private String hint;
    /**
     * Created only by showInputDialog, so it stays null for titles that show no dialog.
     */
    EditText inputField;
    private AlertDialog dialog;
    /**
     * Holds the number last submitted so PhoneResponseTask can store it once the server confirms
     * the set request.
     */
    String pendingPhone;
    Context hostContext;

    public PhoneBindView(Context context, String title) {
        super(context);
        this.hostContext = context;
        this.title = title;
        inflate(context, R.layout.activity_dialog, this);
        setTitleText(this.title);
        // Only the unbind and phone search titles open the dialog; check_update and any other
        // title leave dialog and inputField null.
        if (this.title.equals(this.hostContext.getString(R.string.remove_bind))) {
            this.hint = this.hostContext.getString(R.string.input_password);
            showInputDialog();
        } else if (this.title.equals(this.hostContext.getString(R.string.search_setting))) {
            this.hint = this.hostContext.getString(R.string.input_phone);
            showInputDialog();
        } else if (this.title.equals(this.hostContext.getString(R.string.check_update))) {
            // no input dialog for the update check
        }

        if (this.title.equals(this.hostContext.getString(R.string.search_setting))) {
            String cachedPhone = AppPreferences.getInstance().getPrefixedString("search_car_by_phone");
            if (!TextUtils.isEmpty(cachedPhone)) {
                // This branch needs inputField, which exists because the same title opened the
                // dialog above.
                this.inputField.setText(cachedPhone);
            } else {
                // With nothing cached, the phone is fetched; PhoneResponseTask stores and displays
                // it when this search request succeeds.
                this.requestWithValue("getvalue", RequestType.REQ_SEARCH_PHONE_DATA, "getvalue|phone");
            }
        }
    }

    private void showInputDialog() {
        this.inputField = new EditText(this.hostContext);
        this.inputField.setHint(this.hint);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.hostContext)
                .setTitle(this.title)
                .setView(this.inputField)
                .setPositiveButton(this.hostContext.getString(R.string.dialog_ok), new PositiveClickListener(this));
        dialogBuilder.setNegativeButton(this.hostContext.getString(R.string.dialog_cancel), new NegativeClickListener(this));
        // show() builds and displays the dialog; the reference is kept so submitPhone and
        // confirmRemoveBind can restore its flag.
        this.dialog = dialogBuilder.show();
    }

    // Clearing the private mShowing flag keeps the dialog open when the button click dismisses it.
    protected static void markDialogDismissed(final DialogInterface dialog) {
        try {
            // The flag is looked up one class above the dialog's runtime class; if it is not found
            // there, the exception is printed and the flag stays as it was.
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showingField.setAccessible(true);
            showingField.set(dialog, false);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Setting the flag back to true lets a pending or later dismissal actually close the dialog.
     */
    protected static void markDialogShowing(final DialogInterface dialog) {
        try {
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showingField.setAccessible(true);
            showingField.set(dialog, true);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEvent(ResultCode resultCode, BaseRequest request) {
        // Posted to the inherited handler so the response task touches inputField and shows toasts
        // on the view's own thread.
        this.handler.post(new PhoneResponseTask(this, request, resultCode));
    }

    protected final void submitPhone(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            // Empty and malformed numbers get the same prompt, and the dialog stays open because
            // its flag remains cleared.
            this.showToast(this.hostContext
                    .getString(R.string.input_phone));
        } else if (!CarUtils.isPhoneNumber(phone)) {
            this.showToast(this.hostContext
                    .getString(R.string.input_phone));
        } else {
            // Stored before sending so the response task can persist the same number; the value
            // sent is "setvalue|phone~" followed by the number.
            this.pendingPhone = phone;
            this.requestWithValue("setvalue", RequestType.REQ_SET_PHONE_DATA,
                    "setvalue|phone~" + phone);
            markDialogShowing(this.dialog);
        }
    }

    protected final void confirmRemoveBind(final String password) {
        if (TextUtils.isEmpty(password)) {
            this.showToast(this.hostContext
                    .getString(R.string.input_password));
        } else if (password.equals(AppPreferences.getInstance().getPassword())) {
            // Reached only when the typed password matches the stored one, checked locally before
            // any request; the delete request carries the device code as value.
            this.requestWithMethod("delete", RequestType.REQ_DELETE_DATA);
            markDialogShowing(this.dialog);
        } else {
            this.showToast(this.hostContext.getString(R.string.login_fail));
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the back button is wired to this view's click handler.
        switch (v.getId()) {
            case R.id.btn_left:
                ((MyViewActivity) getContext()).overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                ((MyViewActivity) getContext()).finish();
                break;
        }

    }
}
