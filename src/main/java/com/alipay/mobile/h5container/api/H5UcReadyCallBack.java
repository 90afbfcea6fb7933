package com.alipay.mobile.h5container.api;

/** Told whether the container's web engine is ready to show pages. */
public interface H5UcReadyCallBack {
    void usIsReady(boolean ucIsReady);
}
