package com.alipay.android.phone.o2o.comment.publish.widget;

public interface KeyboardListenRelativeLayout {
    String KEYBOARD_STATE_SHOW = "";

    void setOnKeyboardStateChangedListener(Object arg0);

    public static interface IOnKeyboardStateChangedListener {

    }

}
