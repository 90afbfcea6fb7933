package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** The popup window of the widget set. */
public class APPopupWindow extends PopupWindow {

    public APPopupWindow(Context context) {
        super(context);
    }

    public APPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public APPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
