/*
 * Side menu opened from StartActivity's side icon. The first image opens SubscriptionActivity, the
 * third opens PrivacyActivity, and the back icon finishes this screen. Each opened screen is
 * started on top of this one, so closing it comes back here.
 */
package com.velviro.zidongxunzhen.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;

public class SideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only side_iv1 and side_iv3 are bound among the images; together with iv_back they are the
     * only ids onClick acts on.
     */
    private AppCompatImageView side_iv1,side_iv3;
    private AppCompatImageView back_side;
    private AppCompatTextView text_side;
    @Override
    public int getChildView() {
        return R.layout.activity_side;
    }

    @Override
    public void initData(Context context) {
        side_iv1 = findViewById(R.id.side_iv1);
        side_iv1.setOnClickListener(this);
        side_iv3 = findViewById(R.id.side_iv3);
        side_iv3.setOnClickListener(this);
        // The back icon is shown and wired here, and onClick finishes the screen on its id.
        back_side = findViewById(R.id.iv_back);
        back_side.setVisibility(View.VISIBLE);
        back_side.setOnClickListener(this);
        text_side = findViewById(R.id.tv_title);
        text_side.setText("防偷窥");

    }

    @Override
    protected void doBusiness(Context context) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.side_iv1:
                Intent intent = new Intent(this, SubscriptionActivity.class);
                startActivity(intent);
                break;
            case R.id.side_iv3:
                Intent intent3 = new Intent(this, PrivacyActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
