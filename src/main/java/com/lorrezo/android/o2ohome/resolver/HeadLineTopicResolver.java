/*
 * Renders a horizontally scrolling strip of hot themes from a template data object and logs
 * exposure and clicks for it. resolve calls setSpm first, which builds the section's spm string
 * and stores its prefix in pageId, then creates a MyPagerAdapter that receives that pageId. Each
 * bound card is inflated from the sub-template named in "_config", filled by the template binder,
 * given edge-aware margins and a per-position spm tag, and opens its theme's jumpUrl on click.
 * prepare supplies no holder, so resolve works only from the template context.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;
import java.util.Map;

public class HeadLineTopicResolver implements IResolver {
    /**
     * Overwritten by setSpm on every resolve and copied into each new adapter; it holds the spm
     * string without its trailing "_index" segment.
     */
    String pageId;

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView answerNum;

        public MyViewHolder(View view) {
            super(view);
            this.answerNum = (TextView) view.findViewWithTag("answerNum");
        }
    }

    /**
     * realCount is taken once in the constructor, so the strip's size follows the array as it was
     * when resolve created this adapter.
     */
    public static class MyPagerAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public MyPagerAdapter(JSONArray items, String subTemplate, TemplateContext templateContext, String pageId) {
            this.mItems = items;
            this.templateContext = templateContext;
            this.subTemplate = subTemplate;
            this.realCount = items.size();
            this.pageId = pageId;
        }

        String pageId;
        JSONArray mItems;
        TemplateContext templateContext;
        String subTemplate;
        int realCount;

        @Override
        public int getItemCount() {
            return this.realCount;
        }

        @Override
        public void onBindViewHolder(HeadLineTopicResolver.MyViewHolder holder, int pos) {
            final JSONObject item = this.mItems.getJSONObject(pos);
            // The cast requires the inflated card's layout params to be margin params; the margins
            // are reset on every bind because holders are recycled across positions.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // With three items: position 0 gets 16dp left and 0 right, position 1 gets 5dp left
            // and 0 right, position 2 gets 5dp left and 16dp right; a single item gets 16dp on
            // both sides.
            if (pos == 0) {
                params.leftMargin = CommonUtils.dp2Px(16.0f);
            } else {
                params.leftMargin = CommonUtils.dp2Px(5.0f);
            }
            if (pos == this.realCount - 1) {
                params.rightMargin = CommonUtils.dp2Px(16.0f);
            } else {
                params.rightMargin = 0;
            }
            MistViewBinder.from().bind(this.templateContext.env, this.templateContext.model, item, holder.itemView, null);
            holder.answerNum.setText(item.getString("answerNum") + "个问答");
            // Positions are 1-based in the tag: pageId "a13.b42.c300" and pos 0 give
            // "a13.b42.c300.d7395_1".
            final String spmId = String.format("%s.d7395_%s", this.pageId, Integer.valueOf(pos + 1));
            SpmMonitorWrap.setViewSpmTag(spmId, holder.itemView);
            final Map spmParams = new HashMap();
            spmParams.put("objectid", item.getString("themeId"));
            // The listener is replaced on each bind, so a recycled holder reports and opens the
            // item now bound to it, not the earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), spmId, spmParams);
                    AlipayUtils.executeUrl(item.getString("jumpUrl"));
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(MistLayoutInflater.from(viewGroup.getContext()).inflate(this.subTemplate, viewGroup, false));
        }
    }

    /**
     * Returns no holder; resolve ignores its holder argument.
     */
    public ResolverHolder prepare(View view, Object obj) {
        return null;
    }

    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        JSONObject data = (JSONObject) context.data;
        // Must run before the adapter is built, because it assigns the pageId the adapter copies.
        setSpm(context.rootView, data);
        RecyclerView pager = (RecyclerView) context.rootView.findViewWithTag("pager");
        // Orientation 0 makes the list scroll horizontally.
        pager.setLayoutManager(new LinearLayoutManager(context.rootView.getContext(), 0, false));
        JSONArray items = data.getJSONObject("ext").getJSONArray("hotThemes");
        if (items != null) {
            pager.setAdapter(new MyPagerAdapter(items, data.getJSONObject("_config").getString("sub"), context, this.pageId));
        } else {
            pager.setAdapter(null);
        }
        return true;
    }

    private void setSpm(View rootView, JSONObject data) {
        Map<String, String> params = new HashMap();
        params.put("exinfo", "0");
        params.put("typeid", "10");
        params.put("title", data.getString("_labelName"));
        JSONArray hotThemes = data.getJSONObject("ext").getJSONArray("hotThemes");
        // A missing hotThemes array counts as zero items, giving an empty objectid.
        int length = hotThemes != null ? hotThemes.size() : 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each id is followed by ";", so themes "t1" and "t2" give "t1;t2;".
            builder.append(hotThemes.getJSONObject(i).getString("themeId")).append(";");
        }
        params.put("objectid", builder.toString());
        String labelIndex = data.getString("_labelIndex");
        builder = new StringBuilder("");
        // The activity check wins over the product-id checks; if none match, the builder stays
        // empty and the spm starts with a dot, e.g. ".c300.2".
        if (rootView.getContext() instanceof HeadlineActivity) {
            builder = new StringBuilder("a13.b1681");
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            builder = new StringBuilder("a13.b42");
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            builder = new StringBuilder("a13.b4184");
        }
        // Label "1" gives "…c300", any other label L gives "…c300_L"; pageId is saved before "."
        // and _index are added, so label "3" with index "5" stores "a13.b42.c300_3" and reports
        // "a13.b42.c300_3.5".
        if ("1".equals(labelIndex)) {
            builder.append(".c300");
            this.pageId = builder.toString();
            builder.append(".").append(data.getString("_index"));
        } else {
            builder.append(".c300_").append(labelIndex);
            this.pageId = builder.toString();
            builder.append(".").append(data.getString("_index"));
        }
        String spm = builder.toString();
        SpmMonitorWrap.behaviorExpose(rootView.getContext(), spm, params);
        SpmMonitorWrap.setViewSpmTag(spm, rootView);
    }
}
