package com.alipay.mobile.nebula.embedviewcommon;

/** Told when the root of a page's native embedded views is ready. */
public interface H5NewEmbedBaseViewListener {
    void onEmbedBaseViewReady();
}
