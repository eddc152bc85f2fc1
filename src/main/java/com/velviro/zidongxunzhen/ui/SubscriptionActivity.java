/*
 * Membership details page opened from SideActivity's first image. initData shows the back icon and
 * sets the title, and tapping that icon finishes the page back to SideActivity.
 */
package com.velviro.zidongxunzhen.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView back_sub;
    private AppCompatTextView text_sub;
    @Override
    public int getChildView() {
        return R.layout.activity_subscription;
    }

    @Override
    public void initData(Context context) {
        back_sub = findViewById(R.id.iv_back);
        back_sub.setVisibility(View.VISIBLE);
        back_sub.setOnClickListener(this);
        text_sub = findViewById(R.id.tv_title);
        text_sub.setText("会员详情");
    }

    @Override
    protected void doBusiness(Context context) {

    }

    @Override
    public void onClick(View view) {
        // Only back_sub is registered with this listener, so the default branch is not reached by
        // any view of this screen.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
