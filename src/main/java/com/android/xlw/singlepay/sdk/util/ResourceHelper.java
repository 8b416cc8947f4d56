/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, searching the package
 * of the given context, so the ids need not be compiled into this code.
 */
package com.android.xlw.singlepay.sdk.util;

import android.content.Context;

/**
 * 按名称查找应用包中的资源id, 找不到时为0
 */
public class ResourceHelper {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A misspelt name or a wrong type gives 0 rather than throwing, so callers must check the
        // id before using it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
