package com.alipay.android.phone.o2o.comment.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A page's root that tells when the soft keyboard comes and goes: the window shrinks when it
 * opens (the page resizes for it) and grows back when it closes. The listener hears
 * KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE, with the keyboard's height.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    /** Both callbacks are told; a listener takes the one it needs. */
    public interface IOnKeyboardStateChangedListener {
        default void onKeyboardStateChanged(int state) {
        }

        default void onKeyboardStateChanged(int state, int keyboardHeight) {
        }
    }

    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
    private boolean hasInit;
    private boolean hasKeyboard;
    private int fullHeight;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.onKeyboardStateChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            fullHeight = b;
            notifyState(KEYBOARD_STATE_INIT, 0);
            return;
        }
        fullHeight = Math.max(fullHeight, b);
        if (hasInit && hasKeyboard && fullHeight == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE, 0);
        }
        if (hasInit && !hasKeyboard && fullHeight > b) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW, fullHeight - b);
        }
    }

    private void notifyState(int state, int keyboardHeight) {
        if (onKeyboardStateChangedListener != null) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(state);
            onKeyboardStateChangedListener.onKeyboardStateChanged(state, keyboardHeight);
        }
    }
}
