/*
 * Catches uncaught exceptions for the whole process, writes a crash report, shows a toast and ends
 * the process. init stores the context and the previous default handler, then installs the single
 * instance as the default handler. On a crash, uncaughtException starts ToastThread and collects
 * version and Build fields into the shared infos map. It then calls writeCrashLog, which writes
 * those entries and the stack traces into a timestamped file under logDir. The context field is
 * package-visible so that ToastThread can read it.
 */
package com.calnelix.carbox.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.calnelix.carbox.log.CarboxLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p>
 * 未捕获异常处理类(单例)
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 默认的异常处理 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** 发生异常时的上下文信息 */
    Context context;
    /** 用于格式化日期 */
    private SimpleDateFormat dateFormat;
    /** 单例通用 */
    private static CrashHandler instance = new CrashHandler();
    /** 日志路径 */
    private final static String logDir = Environment.getExternalStorageDirectory()
            + "/carbox/cache/log";
    /**
     * Holds device and version details, filled on each crash and written at the top of the report
     * as key=value lines. The entries stay in the singleton between calls.
     */
    private Map<String, String> infos;
    private CrashHandler() {
        infos = new HashMap<String, String>();
        // Supplies the date part of the file name; with the millisecond timestamp added, the name
        // becomes "crash-<date>-<millis>.log".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }
    /**
     * 返回单例
     */
    public static CrashHandler getInstance() {
        return instance;
    }
    /**
     * 向文件中写入CashLog
     * @param ex 捕获的异常
     */
    private String writeCrashLog(Throwable ex) {
        // The report lists the info entries first, then the exception's stack trace, then the
        // trace of each cause, following getCause until it returns null.
        StringBuffer sb = new StringBuffer();
        for (Iterator<Entry<String, String>> it = infos.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        CarboxLogger.error(ex.getMessage());
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        // The full report also goes to CarboxLogger, so it is logged even when no file can be
        // written.
        CarboxLogger.error(sb.toString());
        long timestamp = System.currentTimeMillis();
        String fileName = "crash-" + dateFormat.format(new Date()) + "-"
                + timestamp + ".log";
        // 写入文件
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The file is written only when external storage is mounted. The method returns the
            // file name on success and null when storage is unmounted or opening or writing fails.
            try {
                File dir = new File(logDir);
                CarboxLogger.info(dir.toString());
                if (!dir.exists()) {
                    // The parent directories are made too, on a first crash they may not exist yet.
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir,
                        fileName));
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    // The stream is closed in finally so it is released even if write throws.
                    fos.close();
                }
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is kept before this one replaces it. init must run before any
        // crash, because uncaughtException reads context.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);  // 设置该CrashHandler为程序的默认处理器
    }
    /**
     * 捕获异常
     * @param thread 当前进程
     * @param ex 捕获的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        if (ex != null) {
            // A non-null exception always counts as handled, so the saved default handler is
            // called only for a null one. The toast thread starts first so its message can show
            // during data collection and the sleep below.
            handled = true;
            // 使用Toast来显示异常信息
            new ToastThread(this).start();
            // 收集设备参数信息
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null"
                            : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    this.infos.put("versionName", versionName);
                    this.infos.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Build's static fields are read by reflection, and the "" argument is ignored for
            // static fields. Each value's toString is stored under its field name.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    infos.put(field.getName(), field.get("").toString());
                    CarboxLogger.debug(field.getName() + ":" + field.get(""));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // 向文件中写入CashLog
            writeCrashLog(ex);
        }
        if (!handled && defaultHandler != null) {
            // 如果没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出程序
            try {
                // The 3000 ms pause gives the toast time to appear before the process is killed
                // and System.exit runs.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());// 杀掉自己
            System.exit(1);
        }
    }

}
