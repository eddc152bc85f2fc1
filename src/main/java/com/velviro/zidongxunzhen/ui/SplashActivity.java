/*
 * Launch screen that gates entry on the agreement prompt. doBusiness reads the saved "agreement"
 * flag, which defaults to true. While the flag is true, it shows a bottom dialog: the link opens
 * PrivacyActivity, close quits, and agree stores false and opens MainActivity. Once the flag is
 * false, later launches wait 2000 ms and go straight to MainActivity. Back and home keys are
 * swallowed throughout.
 */
package com.velviro.zidongxunzhen.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviro.zidongxunzhen.MainActivity;
import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;
import com.velviro.zidongxunzhen.util.SharedPreferencesUtil;

public class SplashActivity extends BaseActivity {
    private Handler mHandler;
    private Dialog dialog;

    @Override
    public int getChildView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Context context) {

    }

    private void showDialog() {
        dialog = new Dialog(this, R.style.native_insert_dialog);
        // Not cancelable, so the dialog stays until one of its two buttons is tapped.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_agreement);

        TextView tv_agreement = dialog.findViewById(R.id.tv_content);
        TextView tv_close = dialog.findViewById(R.id.tv_close);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("你可阅读《隐私政策和用户协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);//设置颜色
        // Indices 4 to 15, end exclusive, cover the 11 characters from the opening 《 to the
        // closing 》, so the whole bracketed title is colored.
        spannableStringBuilder.setSpan(foregroundColorSpan, 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView does not deliver touches to a ClickableSpan, so
        // the link would not open.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The click span covers the same range as the color span, so exactly the blue text opens
        // PrivacyActivity.
        spannableStringBuilder.setSpan(new TextClick(), 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(spannableStringBuilder);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Nothing is saved on close, so the flag stays true and the next launch asks
                // again.
                finish();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false makes doBusiness take the delayed path on every later launch.
                SharedPreferencesUtil.saveData(SplashActivity.this, "agreement", false);
                SharedPreferencesUtil.saveData(SplashActivity.this, "isFlag", true);
                dialog.dismiss();

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Window dialogWindow = dialog.getWindow();//获取当前dialog 窗口

        if (dialogWindow == null) {
            return;
        }

        //设置位置 底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        //显示
        dialog.show();
    }


    @Override
    public void doBusiness(Context context) {

        if ((boolean) SharedPreferencesUtil.getData(this, "agreement", true)) {//重复开启跳过 第一次开启出现协议框
            // This guard keeps a repeated call from stacking another dialog over an existing one.
            if (dialog == null) {
                showDialog();
            }
        } else {
            // The Handler is created on the main thread, so the runnable runs there after 2000 ms
            // and can start the activity.
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }

    }


    /**
     * 协议文字的点击事件，打开隐私政策页
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里重写返回键
        if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK)) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
