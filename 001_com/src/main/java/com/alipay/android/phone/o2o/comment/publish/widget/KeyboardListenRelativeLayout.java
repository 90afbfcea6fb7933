package com.alipay.android.phone.o2o.comment.publish.widget;

public class KeyboardListenRelativeLayout {
    public static String KEYBOARD_STATE_SHOW;
    private Object onKeyboardStateChangedListener;

    public void setOnKeyboardStateChangedListener(Object arg0) {
        this.onKeyboardStateChangedListener = arg0;
    }

    public static interface IOnKeyboardStateChangedListener {

        Object onKeyboardStateChanged(int arg0);

        Object onKeyboardStateChanged(int arg0, int arg1);
    }

}
