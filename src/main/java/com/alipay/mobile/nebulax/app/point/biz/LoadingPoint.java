package com.alipay.mobile.nebulax.app.point.biz;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Shows and hides the loading indicator of a page, for the caller (sourceId) that asked. */
public interface LoadingPoint extends Extension {

    void showLoading(Page page, String sourceId, JSONObject param);

    void hideLoading(Page page, String sourceId);
}
