/*
 * Stores and reads boolean flags in one private SharedPreferences file, share_data, that every
 * caller shares.
 */
package com.velviro.zidongxunzhen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置，例如 SplashActivity 的 "agreement" 和 "isFlag"。
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    /**
     * 保存布尔值（页面只存布尔设置）
     */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // The cast means data must be a Boolean; any other type throws ClassCastException before
        // anything is written. apply() queues the disk write without waiting for it.
        editor.putBoolean(key, (Boolean) data).apply();
    }

    /**
     * 读取布尔值，没有保存过时返回默认值
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // defValue must also be a Boolean. The result is always a boxed Boolean, so callers
        // compare it with equals or cast it back.
        return sp.getBoolean(key, (Boolean) defValue);
    }
}
