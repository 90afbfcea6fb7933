/*
 * Provides a frame container that takes focus when created and turns a released back key into a
 * call on its BackPressListener before any input method sees the key.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alipay.mobile.scan.arplatform.Logger;

public class ConfirmView extends FrameLayout {
    private BackPressListener backPressListener;

    public ConfirmView(Context context) {
        super(context);
        init();
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Made focusable in touch mode and focused at construction so that key events are
        // dispatched to this view.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Logger.d("ConfirmView", "dispatchKeyEventPreIme, event:"+event);
        // Only ACTION_UP is handled, and only when a listener is set; the down event and all other
        // keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            backPressListener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}
