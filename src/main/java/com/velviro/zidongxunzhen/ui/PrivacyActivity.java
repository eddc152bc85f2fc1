/*
 * Static privacy-policy page opened from the splash agreement link and from SideActivity. initData
 * shows the black back icon and sets the title text in black, and a tap on that icon finishes the
 * page, returning to whichever screen opened it.
 */
package com.velviro.zidongxunzhen.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView back_privacy;
    private AppCompatTextView text_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initData(Context context) {
        // This page uses the iv_back_black icon where SideActivity and SubscriptionActivity use
        // iv_back; onClick only acts on this id.
        back_privacy = findViewById(R.id.iv_back_black);
        back_privacy.setVisibility(View.VISIBLE);
        back_privacy.setOnClickListener(this);
        text_privacy = findViewById(R.id.tv_title);
        text_privacy.setText("隐私政策");
        text_privacy.setTextColor(Color.BLACK);
    }

    @Override
    protected void doBusiness(Context context) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_black:
                this.finish();
                break;
            default:
                break;
        }
    }

}
