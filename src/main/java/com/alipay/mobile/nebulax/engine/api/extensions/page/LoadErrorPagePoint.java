package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the view is about to show its error page for the url and status code. */
public interface LoadErrorPagePoint extends Extension {

    void onLoadErrorPage(String url, int statusCode);
}
