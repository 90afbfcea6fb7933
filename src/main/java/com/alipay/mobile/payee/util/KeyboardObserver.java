package com.alipay.mobile.payee.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its page when the soft keyboard opens or closes: the visible part of the page's window
 * losing more than a quarter of its height counts as an open keyboard.
 */
public abstract class KeyboardObserver {
    boolean keyboardVisible;

    public KeyboardObserver(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean shown = height > 0 && height - visible.height() > height / 4;
                if (shown != keyboardVisible) {
                    keyboardVisible = shown;
                    onKeyboardChanged(shown);
                }
            }
        });
    }

    public abstract void onKeyboardChanged(boolean hasVisibleKbd);
}
