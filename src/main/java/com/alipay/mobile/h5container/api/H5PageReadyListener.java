package com.alipay.mobile.h5container.api;

/** Gets the page that an asynchronous createPage made. */
public interface H5PageReadyListener {
    void getH5Page(H5Page page);
}
