/*
 * An AURelativeLayout that takes part in IBaseViewMsg but does nothing with it: any action passed
 * in is dropped, getAction returns an empty string, and event returns -1 for every message id.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;

/**
 * 实现IBaseViewMsg的AURelativeLayout
 *
 */
public class HomeRelativeLayout extends AURelativeLayout implements IBaseViewMsg {
    public HomeRelativeLayout(Context context) {
        super(context);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAction(String action) {

    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public int event(int msgId) {
        return -1;
    }
}
