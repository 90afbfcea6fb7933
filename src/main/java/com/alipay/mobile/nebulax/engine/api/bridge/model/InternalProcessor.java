package com.alipay.mobile.nebulax.engine.api.bridge.model;

/** What the container itself (not the page's script) can make a page's view do. */
public interface InternalProcessor {

    /** Sets the text size of the page, in percent (100 the normal size). */
    void setTextSize(int textSize);

    void reload();
}
