/*
 * Starts the app-wide libraries once per process and keeps the Application reachable through a
 * static getter.
 */
package com.mobile.commonlibrary.common.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

/**
 * The app's Application: sets its libraries going and starts the Ali SDK init in its own process.
 */
public class InitApplication extends Application {
    /**
     * Null until onCreate runs, so callers of getInstance must run after the app is created.
     */
    private static InitApplication instance;

    public static InitApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start, so anything they run can already reach getInstance.
        instance = this;
        Utils.init(this);
        ARouter.init(this);
        startService(new Intent(this, AliSdkInitService.class));
    }
}
