/*
 * Makes an activity's status bar transparent.
 */
package com.velviro.zidongxunzhen.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具，BaseActivity 在设置布局前调用。
 */
public class StatusBarUtil {

    /**
     * 设置透明状态栏，页面内容仍在状态栏下方
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the system bar background itself, and
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
