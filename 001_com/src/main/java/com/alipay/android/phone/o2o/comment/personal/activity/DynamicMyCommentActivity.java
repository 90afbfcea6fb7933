package com.alipay.android.phone.o2o.comment.personal.activity;

public class DynamicMyCommentActivity {
    private Object adWidgetHelper;
    private Object layoutInflater;

    public Object getAdWidgetHelper() {
        return adWidgetHelper;
    }

    public Object getLayoutInflater() {
        return layoutInflater;
    }
}
