/*
 * Binds a shop block on a detail page from a JSON object: phone, title link, jump link, address
 * link and a popularity level. The Mist template engine calls prepare once per view to build a
 * FeedHolder, then calls resolve with the data, which passes it to binData. binData rebuilds all
 * click listeners and visibility on every call, so a reused view shows only the latest data. Every
 * click fires its action and logs a behavior event with one of four tracking ids. The tracking
 * parameters in spmParams are shared by all listeners and refreshed on each bind.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CallPhoneUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDetailShopResolver implements IResolver {
    public DynamicDetailShopResolver() {
    }

    /**
     * The data argument is ignored here; the holder only caches child views found by tag, and all
     * data binding waits for resolve.
     */
    public IResolver.ResolverHolder prepare(View view, Object o) {
        return new FeedHolder(view);
    }

    /**
     * Returns false with no view changes when there is no data. Otherwise the data must be a
     * JSONObject and the holder must be the FeedHolder from prepare, or the casts throw
     * ClassCastException.
     */
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder resolverHolder) {
        if (templateContext.data == null) {
            return false;
        } else {
            final JSONObject data = (JSONObject)templateContext.data;
            final FeedHolder feedHolder = (FeedHolder) resolverHolder;
            feedHolder.binData(data);
            return true;
        }
    }

    public static class FeedHolder extends IResolver.ResolverHolder {
        private String telSpm;
        private String urlSpm;
        private String jumpSpm;
        private String addressSpm;
        private JSONObject itemData;
        private View telView;
        private View telLineView;
        private View jumpView;
        private View addressView;
        private List<String> telNos;
        private View urlView;
        private Map<String, String> spmParams;
        private O2OPopValueView popularityView;
        private AUIconView iconFontView;

        /**
         * Child views are looked up once by tag and kept for every later bind. The icon view is
         * used at once to set a fixed glyph, grey color and 14dp size, so a layout without the
         * "icon_font_not_found" tag fails here with a NullPointerException.
         */
        public FeedHolder(View rootView) {
            this.spmParams = new HashMap<>();
            this.telNos = new ArrayList<String>();
            telView = rootView.findViewWithTag("tel");
            telLineView = rootView.findViewWithTag("tel_line");
            urlView = rootView.findViewWithTag("titleUrl");
            jumpView = rootView.findViewWithTag("jumpUrl");
            addressView = rootView.findViewWithTag("addressUrl");
            popularityView = (O2OPopValueView) rootView.findViewWithTag("popularity_icon");
            iconFontView = (AUIconView) rootView.findViewWithTag("icon_font_not_found");
            iconFontView.setIconfontUnicode(rootView.getResources().getString(R.string.iconfont_system_tipsxian));
            iconFontView.setIconfontColor("#878787");
            iconFontView.setIconfontSize(CommonUtils.dp2Px(14));
        }

        public void binData(JSONObject jsonObject) {
            itemData = jsonObject;

            // These four entries are overwritten on each bind, and every click listener sends the
            // same map. A missing key stores null rather than removing the entry.
            spmParams.put("objectid", itemData.getString("itemId"));
            spmParams.put("industry", itemData.getString("industry"));
            spmParams.put("status", itemData.getString("status"));
            spmParams.put("sourceid", itemData.getString("comeFrom"));

            // Picks one of two fixed sets of four tracking ids. Only the exact pageNameType
            // "order_detail_page" selects the first set; any other value, including a missing one,
            // selects the second.
            if (StringUtils.equals("order_detail_page", itemData.getString("pageNameType"))) {
                urlSpm = "a13.b218.c506.d770";
                jumpSpm = "a13.b218.c506.d959";
                telSpm = "a13.b218.c506.d960";
                addressSpm = "a13.b218.c506.d961";
            } else {
                urlSpm = "a13.b205.c490.d724";
                jumpSpm = "a13.b205.c490.d951";
                telSpm = "a13.b205.c490.d952";
                addressSpm = "a13.b205.c490.d953";
            }

            // A non-array value, such as a single string, is treated like no phone numbers at all
            // and hides the phone row.
            if (itemData.get("telNos") != null && itemData.get("telNos") instanceof JSONArray) {
                JSONArray phones = itemData.getJSONArray("telNos");
                int count = phones.size();
                if (count > 0) {
                    // A fresh list on each bind keeps numbers from an earlier bind from piling up.
                    // The listener reads the telNos field when clicked, so it always dials from
                    // the latest list.
                    telNos = new ArrayList<String>();
                    for (int i = 0; i < phones.size(); i++) {
                        this.telNos.add(phones.getString(i));
                    }

                    // The divider line is shown and hidden together with the phone view, so the
                    // two stay in step.
                    telView.setVisibility(View.VISIBLE);
                    telLineView.setVisibility(View.VISIBLE);
                    telView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            CallPhoneUtils.dialAction(view.getContext(), telNos);
                            SpmMonitorWrap.behaviorClick(FeedHolder.this.urlView.getContext(), telSpm, spmParams);
                        }
                    });
                    SpmMonitorWrap.setViewSpmTag(telSpm, telView);
                    PurchaseUtil.setContentDesc(telView, "电话");
                } else {
                    // An empty array also clears the listener, so a reused view cannot dial
                    // numbers from an earlier bind.
                    telView.setOnClickListener(null);
                    telView.setVisibility(View.GONE);
                    telLineView.setVisibility(View.GONE);
                }
            } else {
                telView.setOnClickListener(null);
                telView.setVisibility(View.GONE);
                telLineView.setVisibility(View.GONE);
            }

            // The title, jump and address links all follow the same rule. An empty or missing URL
            // removes the listener and makes the view unclickable. Otherwise the listener reads
            // the URL from itemData when clicked, which is the object from the latest bind.
            if (StringUtils.isEmpty(itemData.getString("url"))) {
                urlView.setOnClickListener(null);
                urlView.setClickable(false);
            } else {
                urlView.setClickable(true);
                urlView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlipayUtils.executeUrl(itemData.getString("url"));
                        SpmMonitorWrap.behaviorClick(FeedHolder.this.urlView.getContext(), urlSpm, spmParams);
                    }
                });
                SpmMonitorWrap.setViewSpmTag(urlSpm, urlView);
            }

            if (StringUtils.isEmpty(itemData.getString("jumpUrl"))) {
                jumpView.setOnClickListener(null);
                jumpView.setClickable(false);
            } else {
                jumpView.setClickable(true);
                jumpView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlipayUtils.executeUrl(itemData.getString("jumpUrl"));
                        SpmMonitorWrap.behaviorClick(FeedHolder.this.urlView.getContext(), jumpSpm, spmParams);
                    }
                });
                SpmMonitorWrap.setViewSpmTag(jumpSpm, jumpView);
            }

            if (StringUtils.isEmpty(itemData.getString("addressUrl"))) {
                addressView.setOnClickListener(null);
                addressView.setClickable(false);
            } else {
                addressView.setClickable(true);
                addressView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlipayUtils.executeUrl(itemData.getString("addressUrl"));
                        SpmMonitorWrap.behaviorClick(FeedHolder.this.urlView.getContext(), addressSpm, spmParams);
                    }
                });
                SpmMonitorWrap.setViewSpmTag(addressSpm, addressView);
            }

            // A non-empty value must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException for anything else, such as "high".
            String popularityDesc = itemData.getString("popularityDesc");
            if (!TextUtils.isEmpty(popularityDesc)) {
                popularityView.setVisibility(View.VISIBLE);
                popularityView.setLevel(Integer.valueOf(popularityDesc));
            } else {
                popularityView.setVisibility(View.GONE);
            }
        }
    }
}
