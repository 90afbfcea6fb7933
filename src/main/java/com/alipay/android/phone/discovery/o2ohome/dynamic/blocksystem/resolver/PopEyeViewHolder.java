/*
 * Holds the views of one templated block and binds its data. bindData binds bannerInfo to the
 * root, inflates up to three shop cards into shop_group, sets each card's hot-number icons and
 * name margin, and reports one exposure per card. It then tags the views and installs a root click
 * listener that reports the click and calls enter, which formats a start-app scheme and runs it
 * through AlipayUtils.executeUrl. catId, cityRange, extrainfos and atmosphereLabel are fields
 * written by bindData and read at click time, so a click uses the values of the latest bind.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver.ResolverHolder;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class PopEyeViewHolder extends ResolverHolder {

    final PopEyeNewResolver resolver;
    View mView;
    MistLayoutInflater inflater;
    LinearLayout llParent;
    View popLb;
    View popRb;

    View circleRegion;
    LinearLayout shopGroupView;
    String layoutImg;//卡片
    TemplateContext templateContext;
    String catId;
    String extrainfos;
    String atmosphereLabel;
    String cityRange;

    public PopEyeViewHolder(PopEyeNewResolver resolver, View view) {
        this.resolver = resolver;
        this.mView = view;
        // The inflater is taken from the root's context and reused for every card inflated in
        // bindData.
        inflater = MistLayoutInflater.from(view.getContext());
        popLb = view.findViewWithTag("pop_lb");
        popRb = view.findViewWithTag("pop_rb");
        shopGroupView = (LinearLayout) view.findViewWithTag("shop_group");
        circleRegion = view.findViewWithTag("popeye_circle_region");
        llParent = (LinearLayout) view.findViewWithTag("popeye_ll_parent");
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Bind fields such as catId, cityRange and atmosphereLabel are cached for the click handler.
     * atmosphereLabel is cleared when bannerInfo is absent.
     */
    public void bindData(TemplateContext templateContext) {
        JSONObject data = (JSONObject)templateContext.data;

        JSONArray modelList = (JSONArray) data.get("modelList");
        JSONObject bannerInfo = data.getJSONObject("bannerInfo");
        // These fields are overwritten on every bind, or set to null when absent, because the
        // click listener and enter read them rather than captured locals.
        catId = data.getString("catId");
        extrainfos = data.getString("extrainfos");
        cityRange = data.getString("cityRange");
        if (bannerInfo != null){
            atmosphereLabel = bannerInfo.getString("atmosphereLabel");
        } else {
            atmosphereLabel = null;
        }
        // bannerInfo is bound before the empty-list check, so the banner part updates even when no
        // cards are shown.
        MistViewBinder.from().bind(templateContext.env, mView, bannerInfo, null);

        // With no models, tracking is not set up, and earlier shop cards and the click listener
        // are removed.
        if (modelList == null || modelList.isEmpty()) {
            shopGroupView.removeAllViews();
            mView.setOnClickListener(null);
            return;
        }

        JSONObject config = templateContext.model.getTemplateConfig();
        // card_img from the template config names the layout that each shop card is inflated from.
        layoutImg = config.getString("card_img");
        // Cards from the previous bind are removed before new ones are added, so reusing the
        // holder never stacks cards.
        shopGroupView.removeAllViews();
        // At most three models become cards: a list of five gives three cards, and a list of two
        // gives two.
        int count = Math.min(modelList.size(), 3);
        for (int i = 0; i < count; i++) {
            JSONObject shopData = modelList.getJSONObject(i);
            View subView = inflater.inflate(layoutImg, shopGroupView, false);
            MistViewBinder.from().bind(templateContext.env, subView, shopData, null);

            // Copying the inflated params gives LinearLayout params. Width 0 with weight 1 splits
            // the row evenly among the cards, and each card after the first sits dp2Px(3) from the
            // one before it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(subView.getLayoutParams());

            if (i == 0) {
                lp.leftMargin = 0;
            }else {
                lp.leftMargin = CommonUtils.dp2Px(3);
            }
            lp.width = 0;
            lp.weight = 1;
            subView.setLayoutParams(lp);
            shopGroupView.addView(subView);

            //人气数
            LinearLayout hotNumberLayout = (LinearLayout) subView.findViewWithTag("score_layout");
            int hotNumber = 0;
            if (shopData.containsKey("hotNumber")){
                hotNumber = shopData.getIntValue("hotNumber");
            }
            // Children 1 to 3 of score_layout are switched and child 0 is left alone. hotNumber 2
            // shows children 1 and 2 and hides child 3, while a missing or zero hotNumber hides
            // all three.
            for (int j = 0; j < 3; j++){
                hotNumberLayout.getChildAt(j+1).setVisibility(hotNumber > j ? View.VISIBLE : View.GONE);
            }

            //top3 商家名字统一距底部的位置
            View shopNameView = subView.findViewWithTag("shop_name");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopNameView.getLayoutParams();
            // The name's bottom margin follows score_layout's own visibility as the card binding
            // set it: dp2Px(9) when gone and dp2Px(25) otherwise. The loop above changes only the
            // children, not the layout itself.
            if (hotNumberLayout.getVisibility() == View.GONE) {
                params.bottomMargin = CommonUtils.dp2Px(9);
            } else {
                params.bottomMargin = CommonUtils.dp2Px(25);
            }
            shopNameView.setLayoutParams(params);

            Map<String, String> res = new HashMap<>();
            res.put("shopid", shopData.getString("shopId"));
            res.put("catid", catId);
            // Each card's exposure is reported with a 1-based position, i + 1.
            SpmMonitorWrap.mergeExpose(subView.getContext(), "a13.b42.c4105_1", res, i + 1);
        }
        // The d-level tag goes on circleRegion, while the click listener sits on the whole root,
        // which is tagged at block level last.
        SpmMonitorWrap.setViewSpmTag("a13.b42.c4105_1.d6168", circleRegion);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catId is read from the field when the click happens, so it is the value of the
                // latest bind.
                SpmMonitorWrap.behaviorClick(mView.getContext(), "a13.b42.c4105_1.d6168", Collections.singletonMap("catId", catId));
                enter();
            }
        });
        SpmMonitorWrap.setViewSpmTag("a13.b42.c4105_1", mView);
    }

    public void enter() {
        // wholeCity is true only for a cityRange of "1" or "true"; anything else, null included,
        // gives false.
        boolean wholeCity = "1".equals(cityRange) || "true".equals(cityRange);
        String startAppSchema = "alipays://platformapi/startapp?appId=20000238&target=popeye&atmosphereLabel=%s&from=koubeihome&wholeCity=%s&extrainfos=%s";
        // String.format fills the three slots in order atmosphereLabel, wholeCity, extrainfos; a
        // null label or extrainfos is written as the text "null".
        String schema = String.format(startAppSchema, atmosphereLabel, wholeCity, extrainfos);
        AlipayUtils.executeUrl(schema);
    }
}
