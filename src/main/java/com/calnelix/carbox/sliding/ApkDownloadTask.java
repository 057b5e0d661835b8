/*
 * Downloads the update APK from owner.newApkUrl into app_update.apk under owner.apkDirPath, on a
 * worker thread started by UpdateConfirmListener. Progress and outcome reach the UI only as
 * owner.handler message codes: 1 for progress, 2 to install, 3 for failure and 7 for missing
 * external storage. The loop checks owner.cancelled after each chunk, and a complete download is
 * kept only if matchesInstalledPackage accepts it.
 */
package com.calnelix.carbox.sliding;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
	final AppUpdater owner;

	ApkDownloadTask(AppUpdater owner) {
		this.owner = owner;
	}
	 
	@Override  
	public final void run()  {  
	    try  {  
	        URL url = new URL(owner.newApkUrl);  
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	        conn.setConnectTimeout(1000 * 6);  
	        conn.connect();  
	        int fileSize = conn.getContentLength();  
	        InputStream is = conn.getInputStream();      
	        // The storage check comes after the connection is open, so the early return must close
	        // the stream and disconnect before posting code 7.
	        String sdStatus = Environment.getExternalStorageState();  
	        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  
	            owner.handler.sendEmptyMessage(7);  
	            is.close();
	            conn.disconnect();
	            return;  
	        }  
	        int count = 0;  
	        File dir = new File(owner.apkDirPath);  
	        if (!dir.exists())  
	            dir.mkdirs();  
	        // Any earlier file is deleted and recreated, so each download starts from an empty
	        // file.
	        File file = new File(owner.apkDirPath, "app_update.apk");
	        if (!file.exists())  
	        	file.createNewFile();  
	        else {  
	        	file.delete();  
	        	file.createNewFile();  
	        }  
	        Log.e("ApkDownload", "file path: " + file.getAbsolutePath());  
	        Log.e("ApkDownload", "is file?  " + file.isFile());  
	        FileOutputStream fos = new FileOutputStream(file); 
	        byte[] buff = new byte[1024];  
	        boolean completed = false;
	        do  { 
	            int readSize = is.read(buff);  
	            count += readSize;  
	            // Percent of the reported length, e.g. 512000 of 1024000 bytes gives 50; one
	            // progress message is posted per read, including the final read.
	            owner.progress = (int) (((float) count / fileSize) * 100);  
	            owner.handler.sendEmptyMessage(1);
	            // At end of stream read returns -1, which marks the download as completed.
	            if (readSize > 0) {  
	                fos.write(buff, 0, readSize);  
	            } else {  
	                completed = true;
	                break;  
	            }  
	            // A cancelled loop leaves completed false, so the partial file is neither checked
	            // nor installed and no result message is sent.
	            if (owner.cancelled)  {
	                break;  
	            }
	        } while (true);  
	        fos.close();  
	        is.close();  
	        if (completed) {
	            if (matchesInstalledPackage(file)) {
	                owner.handler.sendEmptyMessage(2);
	                owner.progressDialog.cancel();  
	            } else {
	                file.delete();
	                owner.handler.sendEmptyMessage(3);
	            }
	        }
	    } catch (Exception e)  { 
	        e.printStackTrace();  
	        owner.handler.sendEmptyMessage(3);
	    }  
	}  

	/**
	 * True only when the archive parses, carries at least one signature, names this app's package
	 * and has signatures equal to the installed ones, element by element and in order; a missing
	 * installed package gives false.
	 */
	private boolean matchesInstalledPackage(File apk) {
		PackageManager pm = owner.context.getPackageManager();
		String packageName = owner.context.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
