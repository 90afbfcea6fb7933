package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the load of the page at the url progressed (0 to 100). */
public interface PageProcessPoint extends Extension {

    void onProgressChanged(String url, int progress);
}
