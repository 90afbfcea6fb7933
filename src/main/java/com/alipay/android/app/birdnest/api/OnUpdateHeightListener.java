package com.alipay.android.app.birdnest.api;

/** Told when a plugin view of the result page changes its height (in dp). */
public interface OnUpdateHeightListener {
    void onUpdateHeight(int height);
}
