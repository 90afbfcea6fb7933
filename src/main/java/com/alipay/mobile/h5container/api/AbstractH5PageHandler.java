package com.alipay.mobile.h5container.api;

/** A page handler that lets the page exit unless a subclass says otherwise. */
public abstract class AbstractH5PageHandler implements H5Page.H5PageHandler {

    @Override
    public boolean shouldExit() {
        return true;
    }
}
