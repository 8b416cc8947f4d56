/*
 * Reads screen orientation and the telephony device id from an Activity, turning any failure into
 * false or an empty string.
 */
package com.android.xlw.singlepay.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设备id, 读不到时为""
     */
    public static String getImei(Activity activity) {
        try {
            // The RuntimeException catch covers the SecurityException getDeviceId throws without
            // the phone-state permission, and a null service.
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
