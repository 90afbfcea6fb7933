package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

import java.util.List;
import java.util.Map;

/** Extension point: the response headers of the page's main document arrived. */
public interface ReceivedHeaderPoint extends Extension {

    void onReceivedResponseHeader(Map<String, List<String>> headers);
}
