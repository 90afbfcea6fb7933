package com.alipay.mobile.emotion.widget;

/**
 * Result callback for adding a package, with an error description on failure.
 */
public interface AddPackageCallback {
    public void onSuccess();
    public void onFail(final String errorDesc);
}
