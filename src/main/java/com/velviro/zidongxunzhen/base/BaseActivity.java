/*
 * Shared base for the app's screens: onCreate makes the status bar transparent, inflates the
 * layout from getChildView, then calls initData and doBusiness in that order, so subclasses find
 * their views in initData and may use them in doBusiness. The other lifecycle overrides only log.
 */
package com.velviro.zidongxunzhen.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviro.zidongxunzhen.util.MyLog;
import com.velviro.zidongxunzhen.util.StatusBarUtil;
import com.velviro.zidongxunzhen.view.TitleBarView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Fixed string, so log lines from every subclass appear under this same tag.
     */
    protected final String TAG = "BASEACTIVITY";

    public Context mContext;
    public TitleBarView mTitleBarView;

    public abstract int getChildView();

    public abstract void initData(Context context);

    protected abstract void doBusiness(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLog.i(TAG,"BaseActivity()"+"+onCreate");
        super.onCreate(savedInstanceState);
        setStatusBar();

        // Set before initData so subclasses can use mContext there, as StartActivity's onClick
        // does for its toast.
        mContext = this;

        // A subclass returning 0 gets no content view, yet initData and doBusiness still run.
        if (getChildView() != 0) {
            setContentView(getChildView());
        }
        initData(BaseActivity.this);

        doBusiness(BaseActivity.this);

    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(TAG,"onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d(TAG,"onResume()");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG,"BaseActivity()"+"+onDestroy()");
    }
}
