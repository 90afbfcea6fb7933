/*
 * Runnable posted by HotwordFragment's change listener; when run, it refreshes that fragment's
 * hot-word views.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

final class HotwordRefreshTask implements Runnable {
    final HotwordFragment fragment;

    HotwordRefreshTask(HotwordFragment hotwordFragment) {
        this.fragment = hotwordFragment;
    }

    @Override
    public final void run() {
        this.fragment.refreshHotwords();
    }
}
