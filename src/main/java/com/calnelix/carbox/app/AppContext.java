/*
 * Holds the application Context and Resources as a lazily created singleton. On init it also loads
 * the version name and sets up preferences and the database layer. App.onCreate calls init first,
 * so code that calls getContext or getResources before that gets the App fallback or null.
 */
package com.calnelix.carbox.app;

import android.content.Context;
import android.content.res.Resources;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.config.VersionInfo;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.crash.AppException;

/**
 * @className AppContext
 */
public class AppContext {

    private static AppContext instance;
    private Resources resources;
    private Context context;

    private AppContext() {
    }

    /**
     * 获得AppContext单例，简单线程安全
     * 
     * @return AppContext
     */
    public static AppContext getInstance() {

        synchronized (AppContext.class) {
            if (instance == null) {
                instance = new AppContext();
            }
            return instance;
        }
    }

    /**
     * 应用初始化
     */
    public final void init(Context ctx) {
        context = ctx;
        resources = this.context.getResources();
        VersionInfo.loadVersionName(ctx);
        AppPreferences.getInstance().init(context);
        DataAccess.getInstance();
        DataAccess.init(context);
    }

    /**
     * Falls back to the App instance when init has not run, and throws AppException only if that
     * is null too.
     */
    public final Context getContext() throws AppException {
        if (this.context == null) {
            this.context = App.getInstance();
            if (this.context == null) {
                throw new AppException("Context is null!");
            }
        }
        return this.context;
    }

    public final Resources getResources() {
        return this.resources;
    }
}
