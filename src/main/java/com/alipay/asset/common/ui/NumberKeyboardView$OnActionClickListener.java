package com.alipay.asset.common.ui;

import android.view.View;

/**
 * onActionDone fires for the OK key; onActionClick fires for every other key, after its edit.
 */
public interface NumberKeyboardView$OnActionClickListener {
    void onActionClick(View view, int viewId);

    void onActionDone(View view);
}
