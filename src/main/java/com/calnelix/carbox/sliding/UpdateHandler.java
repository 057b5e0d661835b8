/*
 * Dispatches AppUpdater message codes on the handler's thread. Code 1 updates the progress views,
 * 2 opens the installer, 4 starts the check thread and 5 shows the prompt. Codes 3 and 6 to 8 show
 * toasts, and code 3 also closes the download dialog.
 */
package com.calnelix.carbox.sliding;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class UpdateHandler extends Handler {
	final AppUpdater owner;

	UpdateHandler(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Uses views that UpdateConfirmListener stores before the download starts.
			owner.progressBar.setProgress(owner.progress);
			owner.percentText.setText(owner.progress + "%");
			break;
		case 2:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Must name the same file that ApkDownloadTask writes.
			intent.setDataAndType(Uri.fromFile(new File(owner.apkDirPath, "app_update.apk")),
					"application/vnd.android.package-archive");
			owner.context.startActivity(intent);
			break;
		case 3:
			Toast.makeText(owner.context, "网络异常...", Toast.LENGTH_SHORT).show();
			// Code 3 is sent only by ApkDownloadTask, after UpdateConfirmListener has created the
			// dialog.
			owner.progressDialog.cancel();
			break;
		case 4:
			new Thread(owner.checkTask).start();
			break;
		case 5:
			owner.promptUpdate();
			break;
		case 6:
			Toast.makeText(owner.context, "网络请求失败...", Toast.LENGTH_SHORT).show();
			break;

		case 7:
			Toast.makeText(owner.context, "未检测到SD卡...", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(owner.context, "已经是最新版本了...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
