/*
 * Application class; MultiDexApplication sets up multidex support, and onCreate adds nothing
 * further.
 */
package com.velviro.zidongxunzhen;

import androidx.multidex.MultiDexApplication;

public class App extends  MultiDexApplication{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
