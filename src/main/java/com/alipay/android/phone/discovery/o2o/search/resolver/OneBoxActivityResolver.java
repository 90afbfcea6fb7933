/*
 * Shows a single promotional banner for the first hit of a search group record. resolve passes the
 * context to OneBoxHolder.bindData and returns true. bindData hides the row when the record has no
 * hits; otherwise it logs an exposure, loads the hit's imageUrl into a ratio image view sized to
 * the screen, and sets a click handler that opens the hit's url and logs the click. Both log
 * events carry the hit's type and objectId.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.view.O2ORatioImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: oneBox区域活动运营
 */
public class OneBoxActivityResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View itemView, Object data) {
        return new OneBoxHolder(itemView);
    }

    @Override
    public boolean resolve(final TemplateContext context, ResolverHolder holder) {
        boolean isAddView = false;
        OneBoxHolder viewHolder = (OneBoxHolder) holder;
        viewHolder.bindData(context);
        // True is returned even when bindData hides the row or returns early.
        isAddView = true;
        return isAddView;
    }

    static class OneBoxHolder extends ResolverHolder {

        O2ORatioImageView mBannerView;

        public OneBoxHolder(View view) {
            mBannerView = (O2ORatioImageView) view.findViewWithTag("image");
            // The spm tag is set once per holder, not on each bind.
            SpmMonitorWrap.setViewSpmTag("a13.b53.c8293", view);
        }

        public void bindData(final TemplateContext context) {

            // Non-SearchTemplateData input returns without changing visibility or listeners.
            if(!(context.data instanceof SearchTemplateData)){
                return;
            }
            final SearchTemplateData data = (SearchTemplateData) context.data;
            if (data.groupRecord == null
                    || data.groupRecord.hits == null
                    || data.groupRecord.hits.isEmpty()) {
                context.rootView.setVisibility(View.GONE);
                return;
            }
            final Hit hit = data.groupRecord.hits.get(0);
            // Exposure parameters, logged on every bind: title from the hit's type and objectid
            // from its objectId.
            Map params = new HashMap<>();

            params.put("title", hit.ext.get("type"));
            params.put("objectid", hit.ext.get("objectId"));

            Context aliContext = context.rootView.getContext();
            SpmMonitorWrap.behaviorExpose(aliContext, "a13.b53.c8293", params);

            context.rootView.setVisibility(View.VISIBLE);

            // banner height follows the image view's aspect ratio
            float ratio = mBannerView.getAspectRatio();
            String banner = hit.ext.get("imageUrl");
            // The banner width is screen width less 28dp and its height is ratio times width, so
            // the ratio acts as height over width. Example at 1080px and density 3: w is 996, and
            // a ratio of 0.5 gives h of 498.
            int w = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(28);
            int h = (int) (ratio * w);
            ImageBrowserHelper.getInstance().bindImageProgressive(mBannerView, banner,
                    RUtils.getResource("com.alipay.android.phone.discovery.o2o", aliContext, "@drawable/search_activity_default"), w, h, "O2O_search");

            context.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when rapid or when the hit has no url; the click log sends
                    // the same two parameters as the exposure.
                    if (!CommonUtils.isFastClick()) {
                        String url = hit.ext.get("url");
                        if (!CommonUtil.isEmpty(url)) {
                            AlipayUtils.executeUrl(url);
                            Map params = new HashMap<>();
                            params.put("title", hit.ext.get("type"));
                            params.put("objectid", hit.ext.get("objectId"));
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b53.c8293.d14595", params);
                        }
                    }
                }
            });
        }
    }
}
