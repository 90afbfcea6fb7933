package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the view got a load error, described in the json (url, code, description). */
public interface ReceivedErrorPoint extends Extension {

    void onReceivedError(JSONObject error);
}
