/*
 * Home screen whose one button opens StartActivity; BaseActivity's onCreate sets the layout from
 * getChildView before calling initData, so the button exists when the listener is attached.
 */
package com.velviro.zidongxunzhen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.velviro.zidongxunzhen.base.BaseActivity;
import com.velviro.zidongxunzhen.ui.StartActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton bt_main;

    @Override
    public int getChildView() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Context context) {
        bt_main = findViewById(R.id.bt_main);
        bt_main.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onClick(View view) {
        // Only bt_main is registered with this listener, so any other view id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.bt_main:
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                break;
        }
    }
}
