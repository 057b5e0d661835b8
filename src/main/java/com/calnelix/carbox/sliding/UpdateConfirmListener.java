/*
 * Handles the update-confirm button. It shows a progress dialog that cannot be cancelled and
 * stores its progress bar and percent text on the AppUpdater for UpdateHandler's code 1. It then
 * starts a thread that runs downloadTask.
 */
package com.calnelix.carbox.sliding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Window;

import com.calnelix.carbox.R;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	UpdateConfirmListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.progressDialog = new AlertDialog.Builder(owner.context).create();
		// The window content is set after show(), because AlertDialog installs its own layout when
		// first shown and would otherwise replace this one.
		owner.progressDialog.show();

		Window window = owner.progressDialog.getWindow();
		owner.progressDialog.setCancelable(false);
		window.setContentView(R.layout.update_progress);
		owner.progressBar = (ProgressBar) window.findViewById(R.id.progress);
		TextView msg = (TextView) window.findViewById(R.id.update_msg);
		TextView number = (TextView) window.findViewById(R.id.update_number);
		owner.percentText = (TextView) window.findViewById(R.id.update_plan);
		number.setText(number.getText().toString());
		msg.setText("检测到新版本\n\n正在下载...");
		// The view fields are stored before the thread starts, since the first progress message
		// uses them.
		owner.downloadThread = new Thread(owner.downloadTask);
		owner.downloadThread.start();
	}
}
