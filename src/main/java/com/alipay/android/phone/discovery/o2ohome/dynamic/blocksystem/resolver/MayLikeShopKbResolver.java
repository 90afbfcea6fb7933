/*
 * Binds one templated row the same way MayLikeGoodsKbResolver does. resolve tags the row for
 * tracking through setSpm, sets the fire icons from ext.popularityDesc, caps the shop-name width
 * from the screen width and then fits the promo tag container. The Holder made in prepare keeps
 * the views found by tag for reuse on each bind. Widths here are computed from
 * CommonUtils.getScreenWidth() rather than fixed sizes, and the promo container and tag are
 * measured before the container's width is chosen.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class MayLikeShopKbResolver implements IResolver {

    public MayLikeShopKbResolver(){
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public ResolverHolder prepare(View rootView, Object extra) {
        return new MayLikeShopKbResolver.Holder(rootView);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        JSONObject data = ( JSONObject)templateContext.data;
        MayLikeShopKbResolver.Holder h = (MayLikeShopKbResolver.Holder) resolverHolder;
        // setSpm runs on every bind and replaces the root's click listener with one that holds
        // this bind's data.
        setSpm(templateContext.rootView, data);
        JSONObject ext = data.getJSONObject("ext");
        String popularityDesc = ext.getString("popularityDesc");
        // Fire icons fill from the first: "3" shows all three and "1" shows only fireOneIv; empty,
        // "0" or any other value hides all of them.
        if (TextUtils.isEmpty(popularityDesc) || "0".equals(popularityDesc)) {
            h.fireOneIv.setVisibility(View.GONE);
            h.fireTwoIv.setVisibility(View.GONE);
            h.fireThreeIv.setVisibility(View.GONE);
        } else {
            if ("1".equals(popularityDesc)) {
                h.fireOneIv.setVisibility(View.VISIBLE);
                h.fireTwoIv.setVisibility(View.GONE);
                h.fireThreeIv.setVisibility(View.GONE);
            } else if ("2".equals(popularityDesc)) {
                h.fireOneIv.setVisibility(View.VISIBLE);
                h.fireTwoIv.setVisibility(View.VISIBLE);
                h.fireThreeIv.setVisibility(View.GONE);
            } else if ("3".equals(popularityDesc)) {
                h.fireOneIv.setVisibility(View.VISIBLE);
                h.fireTwoIv.setVisibility(View.VISIBLE);
                h.fireThreeIv.setVisibility(View.VISIBLE);
            } else {
                h.fireOneIv.setVisibility(View.GONE);
                h.fireTwoIv.setVisibility(View.GONE);
                h.fireThreeIv.setVisibility(View.GONE);
            }
        }
        // 商家名最大显示宽度修改
        int shopNameMaxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(113);
        // The shop-name cap is the screen width less dp2Px(113), less a further dp2Px(50) when
        // twin12Logo is visible or dp2Px(16) when it is not. Example on a 1080 px screen, if dp2Px
        // scales by 3: 1080 - 339 - 150 = 591 px with the logo, and 1080 - 339 - 48 = 693 px
        // without it.
        int deltaWidth;
        // twin12Logo's visibility is read as the template binding left it; this method never sets
        // it.
        if (h.twin12Logo.getVisibility() == View.VISIBLE) {
            deltaWidth = CommonUtils.dp2Px(50f); // 多了个双12的icon
        } else {
            deltaWidth = CommonUtils.dp2Px(16f);
        }
        h.shopName.setMaxWidth(shopNameMaxWidth - deltaWidth);
        // Only a non-empty promoTag resizes the container; otherwise the container's layout params
        // keep whatever width the last bind of this reused view gave it.
        if (!TextUtils.isEmpty(ext.getString("promoTag"))) {
            // Both views are measured with an unspecified spec so that their natural widths are
            // known before layout.
            h.promoTagContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int originWidth = h.promoTagContainer.getMeasuredWidth();
            // The room for the container is the screen width less dp2Px(123), the promoTag's own
            // width and a dp2Px(5) gap. Example on a 1080 px screen with dp2Px scaling by 3 and a
            // 90 px tag: 1080 - 369 - 90 - 15 = 606 px.
            int contentWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(123f);
            int narrowIconWidth = 0;
            h.promoTag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            narrowIconWidth = h.promoTag.getMeasuredWidth();
            contentWidth -= narrowIconWidth;
            contentWidth -= CommonUtils.dp2Px(5f);
            // A container whose natural width reaches or exceeds that room is fixed to the room,
            // so 700 px becomes 606 px. A narrower container gets WRAP_CONTENT, which also undoes
            // a width fixed by an earlier bind.
            if (contentWidth <= originWidth) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)h.promoTagContainer.getLayoutParams();
                // The cast above requires any existing params to be LinearLayout ones; absent
                // params are created fresh with a WRAP_CONTENT height.
                if (params != null) {
                    params.width = contentWidth;
                } else {
                    params = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                h.promoTagContainer.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)h.promoTagContainer.getLayoutParams();
                if (params != null) {
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                h.promoTagContainer.setLayoutParams(params);
            }
        }
        return false;
    }

    /**
     * Uses the same scheme as the other resolver, with d15907 and d15861 as position codes.
     * Example: outside GuessULikeActivity with _index "2" the tag is "a13.b42.c8933.d15861_2" and
     * the exposure code is "a13.b42.c8933".
     */
    public void setSpm(View root, JSONObject data) {
        String block;//b
        String category;//c
        String position;//d
        if (root.getContext() instanceof GuessULikeActivity) {
            block = "b1307";//b1307
            if (TextUtils.isEmpty(data.getString("_labelIndex"))) {
                category = "c8957";
            } else {
                category = "c8957_" + data.getString("_labelIndex");
            }
            if (TextUtils.isEmpty(data.getString("_index"))) {
                position = "d15907";
            } else {
                position = "d15907_" + data.getString("_index");
            }

        } else {
            block = "b42";
            category = "c8933";
            if (TextUtils.isEmpty(data.getString("_index"))) {
                position = "d15861";
            } else {
                position = "d15861_" + data.getString("_index");
            }
        }

        String rpcSpm = String.format("a13.%s.%s.%s", block, category, position);
        // The click params carry shopid and title but no itemid, while the exposure map carries
        // shopid and itemid.
        Map<String, String> params = new HashMap<>();
        params.put("shopid", BlockConstants.getStringFromJSON(data, "ext", "shopId"));
        params.put("title", data.getString("_labelName"));
        SpmMonitorWrap.setViewSpmTag(rpcSpm, root);

        Map<String, String> map;
        map = new HashMap<>();
        map.put("shopid", BlockConstants.getStringFromJSON(data, "ext", "shopId"));
        map.put("itemid", BlockConstants.getStringFromJSON(data, "ext", "itemId"));

        SpmMonitorWrap.mergeExpose(root.getContext(), String.format("a13.%s.%s", block, category),
                map, data.getIntValue("_index"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(v.getContext(), rpcSpm, params);
                // Each click copies custom.target into the row data as target, changing the shared
                // object, and passes the fixed spm "a13.b42.c4040_8933" to MaikeUtil.onEventClick.
                data.put("target", BlockConstants.getStringFromJSON(data, "custom", "target"));
                MaikeUtil.onEventClick(v.getContext(), data, null, "a13.b42.c4040_8933", "d15855");
            }
        });
    }

    /** The row's views, found by their template tags (each named as its field). */
    public static class Holder extends ResolverHolder {
        public View fireOneIv;
        public View fireTwoIv;
        public View fireThreeIv;
        public View twin12Logo;
        public TextView shopName;
        public View promoTagContainer;
        public View promoTag;

        /**
         * resolve uses every field without null checks, so the template needs all seven tags, and
         * shopName must be a TextView.
         */
        public Holder(View view) {
            fireOneIv = view.findViewWithTag("fireOneIv");
            fireTwoIv = view.findViewWithTag("fireTwoIv");
            fireThreeIv = view.findViewWithTag("fireThreeIv");
            twin12Logo = view.findViewWithTag("twin12Logo");
            shopName = (TextView) view.findViewWithTag("shopName");
            promoTagContainer = view.findViewWithTag("promoTagContainer");
            promoTag = view.findViewWithTag("promoTag");
        }
    }
}
