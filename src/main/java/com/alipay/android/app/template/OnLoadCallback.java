package com.alipay.android.app.template;

/** Told when a page (its {@link FBContext}) has loaded, or failed to. */
public interface OnLoadCallback {
    void onLoadFinish(Object context, boolean success);
}
