/*
 * Renders a ranking entry card from the first hit of a search group, or hides the card and reports
 * failure when the group has no hits. The template framework calls prepare to build a RankHolder
 * that looks up the name, description, count and logo views by tag. It then calls resolve to fill
 * those views from the hit's ext map and set the top margin by the preceding item type. resolve
 * also attaches a click handler that opens the hit's url with the monitoring parameter added.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonItemHelper;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

/**
 * 排行榜解析器
 */
public class RankResolver implements IResolver {

    /**
     * Builds the holder that resolve later casts back to RankHolder; the data argument is ignored.
     */
    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new RankHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Returns false and sets the root GONE when hits is null or empty, otherwise true; only
        // hits.get(0) is rendered and any later hits are ignored.
        RankHolder rankHolder = (RankHolder) resolverHolder;
        boolean load = true;
        SearchTemplateData data = (SearchTemplateData)templateContext.data;

        if (data.groupRecord.hits == null || data.groupRecord.hits.isEmpty()) {
            templateContext.rootView.setVisibility(View.GONE);
            load = false;
        } else {
            templateContext.rootView.setVisibility(View.VISIBLE);
            // The group type picks one of two tracking tags, used both for the view tag here and
            // for the click report below, so the two stay paired.
            final boolean link = "link".equals(data.groupRecord.groupType);
            if (link) {
                SpmMonitorWrap.setViewSpmTag("a13.b53.c4077.1", templateContext.rootView);
            } else {
                SpmMonitorWrap.setViewSpmTag("a13.b53.c4076.1", templateContext.rootView);
            }
            // 用MarginLayoutParams来获取边距
            if (templateContext.rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) templateContext.rootView.getLayoutParams();
                String preType = data.templateConfig.getString("preItemType");
                // Top margin is 0 only when the previous item type is "tag"; any other value,
                // including a missing one, gives 4dp.
                if (!"tag".equals(preType)) {
                    if(layoutParams.topMargin != CommonUtils.dp2Px(4)) {
                        layoutParams.topMargin = CommonUtils.dp2Px(4);
                    }
                } else {
                    layoutParams.topMargin = 0;
                }
                templateContext.rootView.setLayoutParams(layoutParams);
            }

            data.forceRefresh = true;

            final Hit hit = data.groupRecord.hits.get(0);

            CommonItemHelper.bindText(hit.ext.get("name"), rankHolder.name);
            CommonItemHelper.bindText(hit.ext.get("desc"), rankHolder.desc);
            CommonItemHelper.bindText(hit.ext.get("rankCount"), rankHolder.count);

            // The logo is requested at the image size nearest to 96x72dp as chosen by
            // ImageBrowserHelper.
            final Size size = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(96), CommonUtils.dp2Px(72));
            CommonItemHelper.bindShopLogo(hit.ext.get("logoUrl"), rankHolder.logo, size);

            templateContext.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps inside the fast-click window are dropped before anything is
                    // opened or reported.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(hit.ext.get("url"))) {
                        String url = hit.ext.get("url");
                        // Appends the monitoring value only if the url lacks one, choosing the
                        // separator by whether a query already exists: "page?a=1" becomes
                        // "page?a=1&dtLogMonitor=" plus the value, and "page" becomes
                        // "page?dtLogMonitor=" plus the value.
                        if (!url.contains("dtLogMonitor")) {
                            url += (url.contains("?") ? "&" : "?") + "dtLogMonitor=" + data.dtLogMonitor;
                        }
                        AlipayUtils.executeUrl(url);
                        // The click is reported only after a non-empty url was executed; an empty
                        // or missing url makes the tap do nothing.
                        if (link) {
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b53.c4077.1");
                        } else {
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b53.c4076.1");
                        }
                    }
                }
            });
        }

        return load;
    }

    static class RankHolder extends ResolverHolder {
        public TextView name;
        public TextView desc;
        public TextView count;
        public ImageView logo;
        public RankHolder(View itemView) {
            super();

            // The item background is set once when the holder is built, not on every bind.
            itemView.setBackgroundResource(R.drawable.common_item_bg);

            this.name = (TextView)itemView.findViewWithTag("name");
            this.desc = (TextView)itemView.findViewWithTag("desc");
            this.count = (TextView)itemView.findViewWithTag("count");
            this.logo = (ImageView)itemView.findViewWithTag("logo");

        }
    }
}
