package com.alipay.mobile.h5container.api;

/** Told when the page that an asynchronous createPage made is ready. */
public interface H5PageCallback {
    void onReady(H5Page page);
}
