/*
 * Dialog button handler for RemoteOperationActivity: a click opens MyViewActivity with the extra
 * "item" set to "bind_view", then closes the dialog that was clicked.
 */
package com.calnelix.carbox.carmanager;

import android.content.DialogInterface;
import android.os.Bundle;

import com.calnelix.carbox.MyViewActivity;

final class BindViewClickListener implements android.content.DialogInterface.OnClickListener {
    final RemoteOperationActivity activity;

    BindViewClickListener(RemoteOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putString("item", "bind_view");
        activity.openActivityWithExtras(MyViewActivity.class, bundle);
        // The dialog is dismissed after the launch request, so it does not stay open over the
        // activity.
        dialog.dismiss();
    }
}
