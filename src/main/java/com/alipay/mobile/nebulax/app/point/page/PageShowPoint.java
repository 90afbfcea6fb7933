package com.alipay.mobile.nebulax.app.point.page;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of a page's life: the page shows, with the data of its "show" event. */
public interface PageShowPoint extends Extension {

    void onPageShow(Page page, JSONObject params);
}
