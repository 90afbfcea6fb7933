package com.alipay.mobile.h5container.api;

/**
 * Told when the page that an asynchronous createPage made is there (null if none could be made),
 * then that the creation has finished.
 */
public interface H5PageCallback {
    void onCreatePage(H5Page page);

    void onFinish();
}
