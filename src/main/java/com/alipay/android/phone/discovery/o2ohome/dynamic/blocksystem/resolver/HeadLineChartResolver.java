/*
 * Adds exposure and click tracking to a headline chart item without changing its layout. resolve
 * builds extParams from the item's ext object and its underscore fields, derives an spm id from
 * the host and label, and reports an exposure. It then tags the root view with that id and
 * installs a click listener that reports the click and opens ext.jumpUrl.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class HeadLineChartResolver implements IResolver {

    @Override
    public IResolver.ResolverHolder prepare(View view, Object data) {
        // No holder is built, because resolve reads everything from templateContext and never uses
        // the holder.
        return null;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder holder) {
        final JSONObject obj = (JSONObject) templateContext.data;
        final Map<String, String> extParams = new HashMap<String, String>();
        // ext must be present, and each lookup fetches it again from obj. For this item kind
        // typeid is fixed at 7 and exinfo at 1.
        extParams.put("objectid", obj.getJSONObject("ext").getString("articleId"));
        extParams.put("exinfo", "1");
        extParams.put("shopid", obj.getJSONObject("ext").getString("shopId"));
        extParams.put("typeid", "7");
        extParams.put("tag", obj.getJSONObject("ext").getString("tag"));
        extParams.put("title", obj.getString("_labelName"));
        extParams.put("rid", obj.getString("_traceId"));
        String labelIndex = obj.getString("_labelIndex");
        String prefix = "";
        // The prefix depends on the host. The headline activity comes first, then the log
        // context's product id is checked. If neither matches, the prefix stays empty and the id
        // starts with a dot.
        if (templateContext.rootView.getContext() instanceof HeadlineActivity) {
            prefix = "a13.b1681";
        } else {
            if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
                prefix = "a13.b42";
            } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                prefix = "a13.b4184";
            }
        }
        String spmId;
        // Label "1" gets no suffix after c300. For example, prefix a13.b42 with label 2 and index
        // 4 gives a13.b42.c300_2.4, while label 1 gives a13.b42.c300.4.
        if ("1".equals(labelIndex)) {
            spmId = String.format("%s.c300.%s", prefix, obj.getString("_index"));
        } else {
            spmId = String.format("%s.c300_%s.%s", prefix, labelIndex, obj.getString("_index"));
        }
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), spmId, extParams);
        SpmMonitorWrap.setViewSpmTag(spmId, templateContext.rootView);
        // The listener captures obj and extParams. A click therefore reports the same params as
        // the exposure, and jumpUrl is read at click time.
        final String finalSpmId = spmId;
        templateContext.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmMonitorWrap.behaviorClick(view.getContext(), finalSpmId, extParams);
                String actionUrl = obj.getJSONObject("ext").getString("jumpUrl");
                AlipayUtils.executeUrl(actionUrl);
            }
        });
        return false;
    }
}
