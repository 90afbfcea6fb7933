/*
 * Renders a block of label tabs above a shop list in a single resolve pass over the template data.
 * It rebuilds the tab row, styles and shows or hides the trailing "more" label, and collapses the
 * whole label bar when both are absent. It then rebuilds the shop list from "labelShops" and wires
 * the bottom "more" button. Nothing is fetched here: each click handler logs a click and opens a
 * URL, or only logs. The only state kept between resolves is the cached tab layout name, so the
 * "_config" tab entry read on the first call serves every later call on this instance.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.util.KbdLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Folded variant: tapping a tab opens that label's redirect URL instead of reloading shops in
 * place. Only one shop list, from the initial data, is ever shown.
 */
public class MayLikeFoldedResolver implements IResolver {
    /**
     * Returns no holder, so resolve receives null and reads everything from the template context
     * it is given.
     */
    @Override
    public IResolver.ResolverHolder prepare(View view, Object data) {
        return null;
    }

    /**
     * Rebuilds every view of the block on each call; the click listeners capture templateContext
     * and data directly because no field keeps them.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder holder) {
        // The block spm tag and an exposure with an empty parameter map are set on every resolve,
        // so each re-resolve logs another exposure.
        String spm = "a13.b42.c2253";
        SpmMonitorWrap.setViewSpmTag(spm, templateContext.rootView);
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), spm, new HashMap<>());

        // The cast requires fastjson JSONObject data; "token" and "moreLabelRedirectUrl" are read
        // from it later, when a click happens.
        JSONObject data = (JSONObject) templateContext.data;
        // The tab layout name is cached on the first resolve and reused afterwards.
        if (tabItem == null) {
            JSONObject tmp = data.getJSONObject("_config");
            tabItem = tmp.getString("tab");
        }

        // A null or empty "moreLabelId" hides the trailing "more" label and lets the last tab drop
        // its margin.
        boolean showMore = StringUtils.isNotEmpty(data.getString("moreLabelId"));

        View labelContainer = templateContext.rootView.findViewWithTag("labelContainer");
        ViewGroup tabWrap = (ViewGroup) templateContext.rootView.findViewWithTag("labelWrap");
        JSONArray jsonArray = data.getJSONArray("labels");
        // Every resolve inflates a complete new set of tabs, so the previous tab views are removed
        // first.
        tabWrap.removeAllViews();
        if (jsonArray != null && jsonArray.size() > 0) {
            tabWrap.setVisibility(View.VISIBLE);
            final int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                //子模板
                View view = MistLayoutInflater.from(tabWrap.getContext()).inflate(tabItem, tabWrap, false, "LORREZO@GuessListResolver.item");
                // Zero width with weight 1 splits the row evenly; for example, three tabs each
                // take a third of it, less margins.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                // Only the last tab drops its 3dp right margin, and only when no "more" label
                // follows it.
                if (i == size - 1 && !showMore) {
                    ll.setMargins(0, 0, 0, 0);
                } else {
                    ll.setMargins(0, 0, CommonUtils.dp2Px(3), 0);
                }
                // The tab layout must contain views tagged "selected_bar" and "tab_name";
                // findViewWithTag returns null otherwise and the background calls throw.
                View selected_bar = view.findViewWithTag("selected_bar");
                // Each tab gets a top-to-bottom gradient, from fully transparent to a translucent
                // dark shade.
                selected_bar.setBackgroundDrawable(
                        CommonShape.build()
                        .setColors(GradientDrawable.Orientation.TOP_BOTTOM, 0x00000000, 0xac000000)
                        .show());

                View tabName = view.findViewWithTag("tab_name");
                tabName.setBackgroundDrawable(
                        CommonShape.build()
                        .setColor(0xfff5f5f5)
                        .setRadii(0, 0, CommonUtils.dp2Px(3), CommonUtils.dp2Px(3))
                        .show());
                // Each tab view is bound to its own label object, so template fields in the tab
                // resolve against that label.
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                tabWrap.addView(view, ll);
                MistViewBinder.from().bind(templateContext.env, templateContext.model, jsonObject, view, null);
                // Tab positions are 1-based: the third tab is tagged "a13.b42.c2253.d3159_3".
                final String s = spm + ".d3159_" + (i + 1);
                SpmMonitorWrap.setViewSpmTag(s, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), s, new HashMap());
                        // The redirect URL is read from this tab's label object at tap time, not
                        // when the tab is built.
                        String url = jsonObject.getString("labelRedirectUrl");
                        // A null or blank redirect URL makes the tap only log the click.
                        if (url != null && url.trim().length() > 0) {
                            // The token is put in front of "&supportHideShareButton=". If the URL
                            // lacks that text, no token is added.
                            url = url.replace("&supportHideShareButton=", "&token=" + data.getString("token") + "&supportHideShareButton=");
                            String appId = null;
                            try {
                                // If "appId=" is missing, appId stays null and the fallback
                                // branch runs.
                                int start = url.indexOf("appId=");
                                // Worked example: for "...?appId=12345&a=b", idx skips the six
                                // characters of "appId=", endIdx finds the next "&", and appId
                                // becomes "12345". When start is -1 the ternary discards the
                                // offset.
                                int idx = start + 6;
                                int endIdx = url.indexOf("&", idx);
                                // An appId at the end of the URL runs to the end of the string.
                                if (endIdx == -1)
                                    endIdx = url.length();
                                appId = start == -1 ? null : url.substring(idx, endIdx);
                            } catch (Exception ex) {

                            }
                            // An empty appId, as from "appId=&", is not null and still takes this
                            // branch.
                            if (appId != null) {
                                AlipayUtils.quickStartApp(templateContext.rootView.getContext(), appId, url, false, true);
                            } else {
                                // Card-style page parameters for URLs that carry no appId.
                                String
                                        alipayStyle = "&transparentTitle=auto&backBehavior=pop&transitionType=cardStyle&setCardStyleBgGradient=[]&barColor=default&titleColor=default";
                                int idx = url.indexOf("backBehavior=pop");
                                // The card style parameters are added only when the URL does not
                                // already ask for backBehavior=pop.
                                if (idx == -1) {
                                    url += alipayStyle;
                                }


                                // The URL is opened unchanged apart from the token and the
                                // optional card-style parameters.
                                AlipayUtils.startActivityByUrl(templateContext.rootView.getContext(), url);
                            }
                        }
                    }
                });
            }
        } else {
            // Without labels only the tab row collapses; the label bar can still show the "more"
            // label.
            tabWrap.setVisibility(View.GONE);
        }

        View moreLabel = templateContext.rootView.findViewWithTag("moreLabel");
        // The rounded light grey background is applied whether or not the label ends up visible.
        moreLabel.setBackgroundDrawable(
                CommonShape.build()
                        .setColor(0xfff5f5f5)
                        .setRadius(CommonUtils.dp2Px(3))
                        .show());

        final String mLabelSpm = spm + ".d5686";
        SpmMonitorWrap.setViewSpmTag(mLabelSpm, moreLabel);
        if (showMore) {
            moreLabel.setVisibility(View.VISIBLE);
            moreLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), mLabelSpm, new HashMap());
                    // The one-argument URLEncoder.encode uses the platform default charset to
                    // encode the redirect before it becomes the "url" parameter.
                    AlipayUtils.startActivityByUrl(templateContext.rootView.getContext(), "alipays://platformapi/startapp?appId=67000003&supportHideShareButton=YES&navbar=NO&showOptionMenu=NO&loginVersionCheck=9.9.5&transparentTitle=none&url=" +
                            URLEncoder.encode(data.getString("moreLabelRedirectUrl")));

                }
            });

        } else {
            moreLabel.setVisibility(View.GONE);
        }

        // The label bar is hidden only when there are no tabs and no "more" label.
        if ((jsonArray != null && jsonArray.size() > 0) || showMore) {
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
        }

        // Shop rows, like tabs, are rebuilt from nothing on every resolve.
        LinearLayout contentWrap = (LinearLayout) templateContext.rootView.findViewWithTag("contentWrap");
        contentWrap.removeAllViews();

        // The item layout is read from "_config" on every resolve, unlike the cached tab layout.
        String layout = data.getJSONObject("_config").getString("item");

        // "labelShops" must be present or this throws. A missing "shopDetails" just leaves the
        // list empty.
        JSONArray shopDetails = data.getJSONObject("labelShops").getJSONArray("shopDetails");
        // Read once and captured by every shop row's click; a null value is written by
        // String.format as the text "null".
        final String dtLogMonitor = data.getJSONObject("labelShops").getString("dtLogMonitor");

        // A missing "shopDetails" leaves the list empty but still wires the "more" button below.
        if (shopDetails != null) {
            final int size = shopDetails.size();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                final JSONObject singleShop = shopDetails.getJSONObject(i);
                // Adds a 1-based "_index" to each shop before binding, which changes the shared
                // data objects.
                singleShop.put("_index", i + 1);
                // Each row is inflated without attaching and then added with full width and
                // wrapped height.
                View view = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(layout, contentWrap, false, "LORREZO@home_guess_you_like_item");
                contentWrap.addView(view, ll);
                // The last row hides its "bottomLine" divider, so a single-shop list shows no
                // divider at all.
                if (i == size - 1) {
                    view.findViewWithTag("bottomLine").setVisibility(View.GONE);
                }
                // Shop positions are 1-based, like tabs: the first row is tagged
                // "a13.b42.c2253.d3163_1".
                final String s = spm + ".d3163_" + (i + 1);

                // The shop id is read with the keys "ext" and "shopId", and the same value feeds
                // tagging, exposure and the click link.
                final String shopId = BlockConstants.getStringFromJSON(singleShop, "ext", "shopId");
                SpmMonitorWrap.setViewSpmTag(s, view);

                MistViewBinder.from().bind(templateContext.env, templateContext.model, singleShop, view, null);

                // Unlike the tab-reloading resolver, no "title" entry is logged with the exposure.
                Map<String, String> map = new HashMap<>();
                map.put("semspace", "a1.b1.c17.d26");
                map.put("semtype", "shop");
                map.put("shopid", shopId);
                // All exposures log under the first label's group "_1", because this variant never
                // switches labels in place.
                SpmMonitorWrap.mergeExpose(view.getContext(), spm + "_1", map, i + 1);
                // A tap logs the shop id and opens the merchant page; for shopId "123" the first
                // %s becomes "123" and the second takes dtLogMonitor.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("shopid", shopId);
                        SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), s, map);


                        String url = "alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&dtLogMonitor=%s";
                        AlipayUtils.executeUrl(String.format(url, shopId, dtLogMonitor));

                    }
                });
                // After binding and wiring, the row view and its shop object are also passed to a
                // new Holder.
                new Holder(view).bindItem(singleShop);
            }
        }

        View more = templateContext.rootView.findViewWithTag("more");
        String sMore = spm + ".d3158";
        SpmMonitorWrap.setViewSpmTag(sMore, more);
        // The listener reads "labelShops" from data at tap time, so its label id and redirect come
        // from the same object the list was built from.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The label id is read twice, once for the click log map and once for the debug
                // log.
                map.put("labelid", data.getJSONObject("labelShops").getString("labelId"));
                KbdLog.d("labelId=" + data.getJSONObject("labelShops").getString("labelId"));

                SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), sMore, map);

                String moreUrl = data.getJSONObject("labelShops").getString("moreShopsRedirectUrl");
                AlipayUtils.startActivityByUrl(templateContext.rootView.getContext(), moreUrl);
            }
        });
        return false;
    }

    /**
     * Cached tab layout name; null until the first resolve reads "tab" from "_config".
     */
    String tabItem;
}
