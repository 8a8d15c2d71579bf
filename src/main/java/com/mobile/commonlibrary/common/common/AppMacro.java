/*
 * Holds a build-time app type and a mutable flag shared by other modules.
 */
package com.mobile.commonlibrary.common.common;

/**
 * App-wide values fixed by the build, and flags shared across modules.
 */
public class AppMacro {
    public static final int APP_VERSION_TYPE = com.elsazo.BuildConfig.app_version_type;

    /**
     * Static and mutable, shared by every reader in the process; false until set.
     */
    public static boolean isShowFreeCloudDialog;
}
