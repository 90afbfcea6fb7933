package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the view started loading a page at the url. */
public interface PageStartedPoint extends Extension {

    void onStarted(String url);
}
