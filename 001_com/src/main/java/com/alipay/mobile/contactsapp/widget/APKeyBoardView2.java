package com.alipay.mobile.contactsapp.widget;

import android.widget.LinearLayout;

public class APKeyBoardView2 extends LinearLayout {
    public Object inputBuilder;
    public Object keyBoardController;
    public int visibility;
    public void setKeyBoardController(Object keyBoardController) {
        this.keyBoardController = keyBoardController;
    }
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
