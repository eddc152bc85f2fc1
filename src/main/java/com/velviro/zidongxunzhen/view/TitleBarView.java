/*
 * Compound title bar view that inflates layout_title_bar into itself when it is built from XML.
 */
package com.velviro.zidongxunzhen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velviro.zidongxunzhen.R;

/**
 * 各页面布局里的标题栏：iv_back、iv_back_black、iv_side 默认隐藏，由页面按需显示；tv_title 由页面设置文字。
 */
public class TitleBarView extends RelativeLayout {

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views as children, so an activity's
        // findViewById reaches tv_title and the icons.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
    }
}
