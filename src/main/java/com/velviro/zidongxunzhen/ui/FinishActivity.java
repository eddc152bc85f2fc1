/*
 * Result screen that StartActivity opens with request code 1001 once its progress count reaches
 * 100. The button and the back key both close it, and StartActivity restores its idle scan view on
 * any return with that request code.
 */
package com.velviro.zidongxunzhen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;

public class FinishActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton btn_detection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_finish;
    }

    @Override
    public void initData(Context context) {
        btn_detection = findViewById(R.id.btn_detection);
        btn_detection.setOnClickListener(this);
    }

    @Override
    protected void doBusiness(Context context) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detection:
                // Finishing here leaves the default canceled result, which StartActivity's
                // onActivityResult does not check, so the view is reset just as after the back
                // key.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //在这里发送结果
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        // Passing the key on to the default handling keeps the back key closing the screen after
        // the result has been set.
        return super.onKeyDown(keyCode, event);
    }
}
