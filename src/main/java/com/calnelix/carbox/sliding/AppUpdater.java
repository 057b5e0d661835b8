/*
 * Runs the self-update flow. checkForUpdate reads the installed version and posts code 4;
 * UpdateHandler then runs UpdateCheckTask on a new thread, which calls fetchUpdateInfo. If the
 * server's data parses, code 5 makes the handler call promptUpdate, and confirming its dialog
 * starts ApkDownloadTask. The package-private fields are shared state that those helper classes
 * read and write.
 */
package com.calnelix.carbox.sliding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class AppUpdater {

    String      newVersionName = "";
    String      newVersionDesignation = "";
    String newVersionMessage="";
    String newApkUrl="";
    /**
     * Static, so every AppUpdater shares it; readVersionName writes it as a side effect.
     */
    static String versionName = "";
    String     folderName  = "chexuntong_vin";
    /**
     * Resolved once, when the object is built.
     */
    String     apkDirPath  = Environment.getExternalStorageDirectory().toString() + "/" + folderName;
    AlertDialog    progressDialog;
    ProgressBar progressBar;
    TextView    percentText;
    Thread      downloadThread;
    /**
     * Written by the download thread and read by UpdateHandler for code 1.
     */
    int  progress;
    /**
     * Read by the download loop after each chunk written.
     */
    boolean cancelled = false;

    /**
     * Created with the object, so it is bound to the constructing thread's Looper; Handler's
     * no-argument constructor throws if that thread has none.
     */
    Handler handler = new UpdateHandler(this);
    Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Returns the installed versionName, or "" when it is null or empty; on an exception it logs
     * and returns whatever the static field held before.
     */
    private static String readVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        }catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    Runnable checkTask = new UpdateCheckTask(this);
    public void checkForUpdate(){
        versionName = readVersionName(context);
        // Network work is not done here: code 4 makes the handler start the check on its own
        // thread.
        handler.sendEmptyMessage(4);
    }

    public void promptUpdate(){
        System.out.println("new-->" + newVersionName+ "  "+ versionName);
        // Any difference in the strings counts as an update, so a server name that is older or
        // merely spelled differently also shows the dialog.
        if(!newVersionName.equals(versionName))
            new AlertDialog.Builder(context)
                .setTitle("软件有更新")
                .setMessage(newVersionMessage)
                .setPositiveButton("立即更新", new UpdateConfirmListener(this))
                .setNegativeButton("明天再说", null)
                .create()
                .show();
        else{
            versionName = readVersionName(context);
            System.out.println("最新版本"+versionName);
            handler.sendEmptyMessage(8);

        }
    }

    Runnable downloadTask = new ApkDownloadTask(this);

    // 获取服务器端版本信息
    public boolean fetchUpdateInfo(){
        int timeOut = 1000 * 3;
        int socketTimeout = 1000 * 5;
        StringBuilder body = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        // 设置请求参数
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 连接超时
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout); // 请求超时
        HttpGet get = new HttpGet("http://www.update-server.example/download/carboxgprspro.txt");
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                      // The response body is decoded as GBK.
                      BufferedReader reader = new BufferedReader(
                            new InputStreamReader(entity
                                    .getContent(), "GBK"), 8192);
                      String line;
                     while ((line = reader.readLine()) != null) {
                        // readLine strips line ends, so they are added back before appending.
                        line = line + "\n";
                         body.append(line);
                   }
                     reader.close();
            }
            System.out.println(body.toString());
            // Wrapping the body in brackets lets a single JSON object parse as a one-element
            // array.
            String jsonText = "[" + body.toString() + "]";
            JSONArray jsonArray = new JSONArray(jsonText);
            if (jsonArray.length() > 0) {
                JSONObject obj = jsonArray.getJSONObject(0);
                this.newVersionName = obj.getString("newVerNameA");
                this.newVersionMessage = obj.getString("newVermessageA");
                this.newVersionDesignation=obj.getString("newVerdesignationA");
                this.newApkUrl=obj.getString("newuirA");
                // Reached only when all four keys exist, since getString throws on a missing key
                // and control goes to the catch.
                handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the installed version is copied in, so a later promptUpdate sees no
            // difference.
            this.newVersionName = versionName;
            System.out.println("联网失败！");
        } finally {
            client.getConnectionManager().shutdown();
        } 
              return  true;
    }
}
