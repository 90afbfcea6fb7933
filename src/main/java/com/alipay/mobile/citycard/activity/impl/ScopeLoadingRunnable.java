package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

/**
 * While the start's city list is read: neither the list nor the single scope is shown.
 */
final class ScopeLoadingRunnable implements Runnable {
    final ScopeActivity activity;

    ScopeLoadingRunnable(ScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.cityListLayout.setVisibility(View.GONE);
        activity.singleScopeText.setVisibility(View.GONE);
    }
}
