package com.alipay.ccrapp.util;

import android.view.View;

/** Shared click listeners. */
public final class ClickListeners {

    /** Takes a click and does nothing, so a view is clickable (and read as such) without an action. */
    public static final View.OnClickListener noOp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private ClickListeners() {
    }
}
