/*
 * Abstract base for the home linear layouts. It implements the view message interface with a
 * default event handler, and subclasses such as HomeAdbannerView fill in the rest, like getAction.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;

/**
 * 自定义线性布局父类
 */
public abstract class HomeLinearLayout extends AULinearLayout implements IBaseViewMsg{
    public HomeLinearLayout(Context context) {
        super(context);
    }

    public HomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every event gets -1 unless a subclass overrides this method.
     */
    @Override
    public int event(int event) {
        return -1;
    }
}
