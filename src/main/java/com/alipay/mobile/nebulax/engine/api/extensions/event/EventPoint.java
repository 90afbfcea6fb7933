package com.alipay.mobile.nebulax.engine.api.extensions.event;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/**
 * Extension point asked when an event is sent to a page: true when an extension handled it.
 */
public interface EventPoint extends Extension {

    boolean sendEvent(String name, JSONObject data);
}
