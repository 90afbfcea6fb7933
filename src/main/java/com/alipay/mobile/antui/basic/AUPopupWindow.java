package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** The popup window of the antui set. */
public class AUPopupWindow extends PopupWindow {

    public AUPopupWindow(Context context) {
        super(context);
    }

    public AUPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AUPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
