/*
 * Fills a horizontally scrolling category strip from search template data. resolve resets the
 * scroll position and empties the "category" container, then checks the data and the layout
 * config. It then inflates one item view for each usable hit and binds the hit to that view
 * through the Mist binder. Each added view carries its Hit as the view tag and shares one
 * ItemClickListener, which reads the tag back to open the hit's url and report the click. The
 * listener's report uses the "_position" value that resolve writes into each hit, so resolve must
 * run before any item is clicked.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class SearchIconCategoryResolver implements IResolver {


    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Scrolling back to the start first means a reused root view does not keep the scroll
        // offset of earlier content.
        HorizontalScrollView scroll = (HorizontalScrollView) templateContext.rootView.findViewWithTag("scroll");
        if (scroll == null) {
            return false;
        }
        scroll.scrollTo(0, 0);

        LinearLayout category = (LinearLayout) templateContext.rootView.findViewWithTag("category");
        if (category == null) {
            O2OLog.getInstance().error("SearchIconCategoryResolver", "category not found");
            return false;
        }
        // Old items are removed before any validation, so a failed resolve below leaves the strip
        // empty rather than showing stale items.
        category.removeAllViews();

        //data
        if (!(templateContext.data instanceof SearchTemplateData)) {
            O2OLog.getInstance().error("SearchIconCategoryResolver", "data error: " + templateContext.data);
            return false;
        }
        SearchTemplateData data = (SearchTemplateData) templateContext.data;

        //templateconfig
        if (data.templateConfig == null) {
            O2OLog.getInstance().error("SearchIconCategoryResolver", "templateConfg is null");
            return false;
        }

        if (null == data.groupRecord || null == data.groupRecord.hits) {
            O2OLog.getInstance().error("SearchIconCategoryResolver", "hit is null");
            return false;
        }

        // Either layout may be absent. "item" is the default layout and "item_a" is used for hits
        // styled "circle".
        String iconLayout = data.templateConfig.getString("item");
        String aniIconLayout = data.templateConfig.getString("item_a");

        if (TextUtils.isEmpty(iconLayout) && TextUtils.isEmpty(aniIconLayout)) {
            O2OLog.getInstance().error("SearchIconCategoryResolver", "item_a and aniItem is null");
            return false;
        }

        ItemClickListener listener = new ItemClickListener(data.dtLogMonitor);

        int num = data.groupRecord.hits.size();

        if (num > 0) {
            int mShowNum = num;
            int iconCount = 0;
            // A hit missing any of url, name or icon is skipped and takes no position number.
            for (int k = 0; k < mShowNum; ++k) {
                Hit hit = data.groupRecord.hits.get(k);
                //数据格式
                String url = hit.ext.get("url");
                String groupId = hit.ext.get("name");
                String iconUrl = hit.ext.get("icon");

                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(iconUrl)) {
                    O2OLog.getInstance().warn("SearchIconCategoryResolver", "url || name || icon is null");
                    continue;
                }

                View itemView;
                // The circle layout is chosen only when the hit asks for "circle" and an "item_a"
                // layout exists. Every other case uses the default "item" layout.
                if ("circle".equals(hit.ext.get("style")) && !TextUtils.isEmpty(aniIconLayout)) {
                    //circle type
                    itemView = MistLayoutInflater.from(category.getContext()).inflate(aniIconLayout, category, false, "LORREZO@search_list_category_item_a");
                } else { //default type
                    itemView = MistLayoutInflater.from(category.getContext()).inflate(iconLayout, category, false, "LORREZO@search_list_category_item_1");
                }

                if (itemView != null) {
                    MistViewBinder.from().bind(templateContext.env, templateContext.model, hit, itemView, null);
                    itemView.setOnClickListener(listener);
                    itemView.setTag(hit);
                    category.addView(itemView);
                    // iconCount counts only views actually added, so positions stay consecutive.
                    // With three hits where the second lacks an icon, the first and third get
                    // positions 1 and 2.
                    iconCount++;
                    SpmMonitorWrap.setViewSpmTag("a13.b53.c4385." + iconCount, itemView);
                    // The position is stored in the hit itself so the click listener, which only
                    // has the hit, can report the same number used in the view's spm tag.
                    hit.ext.put("_position", String.valueOf(iconCount));
                }
            }
        }
        return true;
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return null;
    }

    /**
     * One instance is shared by every item of a resolve. It keeps the dtLogMonitor value from the
     * template data and takes everything else from the clicked view's tag.
     */
    static class ItemClickListener implements View.OnClickListener {

        private String dtLogMonitor;

        ItemClickListener(String dt) {
            this.dtLogMonitor = dt;
        }

        public void onClick(View v) {
            // Clicks that CommonUtils.isFastClick reports as too quick are dropped, so one tap
            // does not open the url twice.
            if (CommonUtils.isFastClick()) {
                return;
            }

            Hit hit = (Hit) v.getTag();
            if (!TextUtils.isEmpty(hit.ext.get("url"))) {
                String url = hit.ext.get("url");
                //url中没有dtLogMonitor时追加
                if (!url.contains("dtLogMonitor")){
                    url = url + "&dtLogMonitor="+dtLogMonitor;
                }
                AlipayUtils.executeUrl(url);
                Map<String, String> args = new HashMap<String, String>();
                args.put("title", hit.ext.get("name"));
                args.put("exinfo", hit.ext.get("tabType"));
                // The report uses the "_position" written in resolve, matching the spm tag set on
                // the view.
                SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b53.c4385." + hit.ext.get("_position"), args);
            }
        }
    }

}
