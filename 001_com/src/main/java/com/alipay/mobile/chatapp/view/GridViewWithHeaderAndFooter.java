package com.alipay.mobile.chatapp.view;

import android.widget.GridView;

public class GridViewWithHeaderAndFooter extends GridView {
    public static Object OnTouchInvalidPositionListener;
}
