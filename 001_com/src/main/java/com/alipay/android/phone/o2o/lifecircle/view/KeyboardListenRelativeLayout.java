package com.alipay.android.phone.o2o.lifecircle.view;

public class KeyboardListenRelativeLayout {
    public static String KEYBOARD_SATE_HIDE;
    public static String KEYBOARD_SATE_SHOW;
    private Object onKeyboardStateChangedListener;

    public void setOnKeyboardStateChangedListener(Object arg0) {
        this.onKeyboardStateChangedListener = arg0;
    }

    public void setOnKeyboardStateChangedListener(com.alipay.android.phone.o2o.lifecircle.view.KeyboardListenRelativeLayout.OnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

    public static interface IOnKeyboardStateChangedListener {

        Object onKeyboardStateChanged(int arg0);
    }


    public static interface OnKeyboardStateChangedListener {

        Object onKeyBoardStateChanged(int arg0);
    }

}
