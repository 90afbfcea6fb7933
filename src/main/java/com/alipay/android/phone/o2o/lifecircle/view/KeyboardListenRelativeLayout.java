package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page's root that tells when the soft keyboard comes and goes, as the comment form's root does,
 * under the life circle's names: KEYBOARD_SATE_SHOW or KEYBOARD_SATE_HIDE (and KEYBOARD_SATE_INIT
 * at the first layout), heard by one listener of either kind (the last one set).
 */
public class KeyboardListenRelativeLayout extends com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout {
    public static final int KEYBOARD_SATE_INIT = KEYBOARD_STATE_INIT;
    public static final int KEYBOARD_SATE_HIDE = KEYBOARD_STATE_HIDE;
    public static final int KEYBOARD_SATE_SHOW = KEYBOARD_STATE_SHOW;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(final IOnKeyboardStateChangedListener listener) {
        super.setOnKeyboardStateChangedListener(listener == null ? null : new com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                listener.onKeyboardStateChanged(state);
            }
        });
    }

    public void setOnKeyboardStateChangedListener(final OnKeyboardStateChangedListener listener) {
        super.setOnKeyboardStateChangedListener(listener == null ? null : new com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                listener.onKeyBoardStateChanged(state);
            }
        });
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyBoardStateChanged(int state);
    }
}
