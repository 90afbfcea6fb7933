package com.alipay.mobile.beehive.compositeui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APRelativeLayout;

/**
 * A page's root layout that tells when the soft keyboard comes up or goes: the window shrinks the
 * layout by the keyboard's height, so a height offered to onMeasure that is more than
 * {@link #MIN_KEYBOARD_HEIGHT} px under the full height means a keyboard of that difference.
 */
public class KeyBoardRelativeLayout extends APRelativeLayout {
    static final int MIN_KEYBOARD_HEIGHT = 150;

    /** onKeyBoardShown gets the keyboard's height in px. */
    public interface OnSoftKeyboardListener {
        void onKeyBoardShown(int height);

        void onKeyBoardHidden();
    }

    private OnSoftKeyboardListener listener;
    /** The largest height the layout was offered: its height without a keyboard. */
    private int fullHeight;
    private boolean keyboardShown;

    public KeyBoardRelativeLayout(Context context) {
        super(context);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposed = MeasureSpec.getSize(heightMeasureSpec);
        if (proposed > fullHeight) {
            fullHeight = proposed;
        }
        int keyboardHeight = fullHeight - proposed;
        boolean shown = keyboardHeight > MIN_KEYBOARD_HEIGHT;
        if (listener != null && shown != keyboardShown) {
            if (shown) {
                listener.onKeyBoardShown(keyboardHeight);
            } else {
                listener.onKeyBoardHidden();
            }
        }
        keyboardShown = shown;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
