/*
 * Reads the host app's display label, version name and package name through the given Activity,
 * querying the PackageManager afresh on every call.
 */
package com.android.xlw.singlepay.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 游戏应用信息
 */
public class AppInfoUtil {

    /**
     * 应用名称
     */
    public static String getAppInfo(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /**
     * 应用版本名, 读不到时为""
     */
    public static String getAppExtraInfo(Activity activity) {
        try {
            // Flag 0 asks for no extra package details; versionName can be absent from the
            // manifest, so null is turned into an empty string too.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }
}
