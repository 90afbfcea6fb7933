package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the page at the url got its document title. */
public interface ReceivedTitlePoint extends Extension {

    void onReceivedTitle(String url, String title);
}
