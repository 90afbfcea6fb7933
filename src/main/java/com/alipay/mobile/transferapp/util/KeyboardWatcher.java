/*
 * Reports when the soft keyboard appears by checking the window's visible height on every layout
 * pass of the given view. It registers itself in the constructor, and listener can be set
 * afterwards.
 */
package com.alipay.mobile.transferapp.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听输入法弹出
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public IKeyboardListener listener;
    private View view;
    private Rect visibleFrame;
    private int keyboardThreshold;
    private int lastHeight;

    public KeyboardWatcher(View view) {
        visibleFrame = new Rect();
        keyboardThreshold = 150;
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // 通过活动界面可视区域的高度来判断软键盘弹出
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int h = visibleFrame.height();
        // Fires when the height drops by more than 150 pixels since the last pass, for example
        // from 1800 to 1000. The first pass (lastHeight 0) only records the height, and a rise in
        // height is never reported.
        if (listener != null && lastHeight != 0 && lastHeight > h + keyboardThreshold) {
            listener.onKeyboardVisible();
        }
        // 记录上次的高度作比较来判断键盘的状态。
        lastHeight = h;
    }

    public static interface IKeyboardListener {
        void onKeyboardVisible();
    }

}
