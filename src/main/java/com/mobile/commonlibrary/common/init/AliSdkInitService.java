/*
 * Android service that calls initALiSdk on the TDEasySDK singleton each time it is started, then
 * stops itself. It logs the process id on create and on start, so the logs show which process ran
 * the init.
 */
package com.mobile.commonlibrary.common.init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.tiandy.bclloglibrary.core.BCLLog;

/**
 * 阿里SDK初始化的独立进程服务
 *
 */
public class AliSdkInitService extends Service {
    private static final String TAG = "AliSdkInitService";
    @Override
    public void onCreate() {
        super.onCreate();
        BCLLog.d(TAG, "AliSdkInitService onCreate, process: " + android.os.Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BCLLog.d(TAG, "AliSdkInitService onStartCommand, process: " + android.os.Process.myPid());

        // Any exception from the SDK init is caught and logged with its message only, so the flow
        // still reaches stopSelf below.
        try {
            BCLLog.d(TAG, "Start init ALi SDK in separate process");
            // 在独立进程中初始化阿里SDK
            TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE);
            BCLLog.d(TAG, "Finish init ALi SDK in separate process");
        } catch (Exception e) {
            BCLLog.e(TAG, "Failed to init ALi SDK in separate process: " + e.getMessage());
        }

        // 初始化完成后停止服务
        stopSelf();

        // 使用START_NOT_STICKY，避免被系统杀死后重启
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through start
        // commands.
        return null;
    }

    @Override
    public void onDestroy() {
        BCLLog.d(TAG, "AliSdkInitService onDestroy");
        super.onDestroy();
    }
}
