/*
 * Dialog button handler whose click only dismisses the dialog it came from and leaves the activity
 * unchanged.
 */
package com.calnelix.carbox.carmanager;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final RemoteOperationActivity activity;

    DismissClickListener(RemoteOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
