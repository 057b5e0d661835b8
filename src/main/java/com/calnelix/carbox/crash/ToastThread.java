/*
 * Shows the crash toast on its own thread: run prepares a Looper, which Toast needs there, then
 * loops so the toast can display.
 */
package com.calnelix.carbox.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * <p>
 * 发生崩溃时显示提示的线程
 */
final class ToastThread extends Thread {
    /////属性
    final CrashHandler handler;
    /////构造方法
    ToastThread(CrashHandler handler) {
        this.handler = handler;
    }
    /////公有方法
    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
