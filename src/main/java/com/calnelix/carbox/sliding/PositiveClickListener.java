/*
 * Handles the OK button of PhoneBindView's input dialog. It first clears the dialog's showing flag
 * so the automatic dismissal after the click does nothing. It then passes the typed text to
 * confirmRemoveBind for the unbind title, or to submitPhone for any other title; either one
 * decides whether the dialog may close.
 */
package com.calnelix.carbox.sliding;

import android.content.DialogInterface;

import com.calnelix.carbox.R;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final PhoneBindView owner;

    PositiveClickListener(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        PhoneBindView.markDialogDismissed(dialog);
        if (this.owner.title.equals(this.owner.hostContext.getString(R.string.remove_bind))) {
            this.owner.confirmRemoveBind(this.owner.inputField.getText().toString());
        } else {
            this.owner.submitPhone(this.owner.inputField.getText().toString());
        }

    }
}
