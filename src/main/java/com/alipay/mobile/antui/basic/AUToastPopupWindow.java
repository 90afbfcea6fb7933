package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The box of a super toast as a window over an activity, in its middle; it closes itself after
 * its time, or earlier by {@link #dismiss()}.
 */
public class AUToastPopupWindow extends PopupWindow {
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public AUToastPopupWindow(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setTouchable(false);
    }

    /** Shows the box over the activity for {@code durationMs}. */
    public void show(Activity activity, long durationMs) {
        View anchor = activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        getContentView().postDelayed(dismissRunnable, durationMs);
    }

    @Override
    public void dismiss() {
        getContentView().removeCallbacks(dismissRunnable);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
