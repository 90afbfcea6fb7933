package com.alipay.android.phone.o2o.lifecircle.search.result.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.Map;

/**
 * Logs a click under the card's spm id and ext map, then opens the item's jumpUrl.
 */
class SearchShopClickListener implements View.OnClickListener {
    final SearchShopResolver resolver;
    final TemplateContext templateContext;
    final String spmId;
    final Map ext;
    final JSONObject obj;

    SearchShopClickListener(SearchShopResolver testResolver, TemplateContext testTemplateContext, String testSpmId, Map testExt, JSONObject testObj) {
        this.resolver = testResolver;
        this.templateContext = testTemplateContext;
        this.spmId = testSpmId;
        this.ext = testExt;
        this.obj = testObj;
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap logs one click and starts one navigation.
        if (!CommonUtils.isFastClick()) {
            SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), spmId,
                    ext);
            // jumpUrl is read at click time from the data object captured at bind time.
            AlipayUtils.executeUrl(obj.getString("jumpUrl"));
        }
    }
}
