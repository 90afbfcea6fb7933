package com.alipay.mobile.h5container.api;

/** Told when an asynchronous createPage made its page. */
public interface H5PageCreateCallback {
    void onCreatePage(H5Page page);
}
