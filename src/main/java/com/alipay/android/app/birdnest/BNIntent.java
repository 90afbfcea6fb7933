package com.alipay.android.app.birdnest;

import android.os.Bundle;

import com.alipay.android.app.birdnest.page.BNPageEventListener;

/** What a template page is opened with: its params and who hears how its rendering went. */
public class BNIntent {
    private final Bundle bundle;
    private final BNPageEventListener pageEventListener;

    public BNIntent(Bundle bundle, BNPageEventListener pageEventListener) {
        this.bundle = bundle;
        this.pageEventListener = pageEventListener;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BNPageEventListener getPageEventListener() {
        return pageEventListener;
    }
}
