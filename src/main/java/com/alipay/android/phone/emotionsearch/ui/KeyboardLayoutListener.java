/*
 * Captures the layout's starting heights on the first global layout, giving KeyBoardRelativeLayout
 * the baseline its later measurements are compared against.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyBoardRelativeLayout layout;

    KeyboardLayoutListener(KeyBoardRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        do {
            // Later layouts return at once, because this listener only ever clears the flag.
            if(layout.layoutPending) {
                layout.layoutPending = false;
                layout.fullHeight = layout.getMeasuredHeight();
                layout.rootHeight = layout.getRootView().getHeight();
            }else {
                return;
            }
        }while(false);
    }
}
