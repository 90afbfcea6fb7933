package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A page's root that tells when the soft keyboard comes and goes: the window shrinks when it
 * opens (the page resizes for it) and grows back when it closes. Both listeners hear
 * KEYBOARD_SATE_SHOW or KEYBOARD_SATE_HIDE (and KEYBOARD_SATE_INIT at the first layout).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_SATE_INIT = -1;
    public static final int KEYBOARD_SATE_HIDE = -2;
    public static final int KEYBOARD_SATE_SHOW = -3;

    private OnKeyboardStateChangedListener onKeyboardStateChangedListener;
    private IOnKeyboardStateChangedListener iOnKeyboardStateChangedListener;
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
        this.iOnKeyboardStateChangedListener = listener;
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.onKeyboardStateChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            fullHeight = b;
            notifyState(KEYBOARD_SATE_INIT);
            return;
        }
        fullHeight = Math.max(fullHeight, b);
        if (hasKeyboard && fullHeight == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_SATE_HIDE);
        } else if (!hasKeyboard && fullHeight > b) {
            hasKeyboard = true;
            notifyState(KEYBOARD_SATE_SHOW);
        }
    }

    private void notifyState(int state) {
        if (onKeyboardStateChangedListener != null) {
            onKeyboardStateChangedListener.onKeyBoardStateChanged(state);
        }
        if (iOnKeyboardStateChangedListener != null) {
            iOnKeyboardStateChangedListener.onKeyboardStateChanged(state);
        }
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyBoardStateChanged(int state);
    }
}
