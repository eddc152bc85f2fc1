/*
 * Static helpers that pass a tag and message straight to Android's info and debug logs.
 */
package com.velviro.zidongxunzhen.util;

import android.util.Log;

/**
 * 日志工具，BaseActivity 用它记录每个页面的生命周期。
 */
public class MyLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
