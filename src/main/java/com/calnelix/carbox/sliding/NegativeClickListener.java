/*
 * Handles the cancel button of PhoneBindView's input dialog by setting the dialog's showing flag
 * back to true, so the platform's dismissal after the click goes through, and then finishing the
 * host activity.
 */
package com.calnelix.carbox.sliding;

import android.content.DialogInterface;

import com.calnelix.carbox.MyViewActivity;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final PhoneBindView owner;

    NegativeClickListener(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhoneBindView.markDialogShowing(dialog);
        ((MyViewActivity) this.owner.getContext()).finish();
    }
}
