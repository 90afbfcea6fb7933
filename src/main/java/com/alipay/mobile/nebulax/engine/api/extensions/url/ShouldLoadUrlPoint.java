package com.alipay.mobile.nebulax.engine.api.extensions.url;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/**
 * Extension point asked before the view loads a url: true lets the load go on, false holds it
 * (the extension then loads it itself, or not at all).
 */
public interface ShouldLoadUrlPoint extends Extension {

    boolean shouldLoad(JSONObject params, String url);
}
