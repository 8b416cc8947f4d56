/*
 * Looks up one key in a properties file in the app's assets, read as UTF-8 so non-Latin values
 * load intact.
 */
package com.android.xlw.singlepay.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中游戏的支付配置
 */
public class ReadConfig {

    private static final String CONFIG_FILE = "xlw_config.properties";

    /**
     * 配置中key的值, 没有时为""
     */
    public static String getValue(Context context, String key) {
        Properties properties = new Properties();
        // The file is opened and parsed again on every call. If it is missing or unreadable, the
        // error is only logged and every key gets the empty default.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            LogUtils.d("读取配置失败:" + e.getMessage());
        }
        return properties.getProperty(key, "");
    }
}
