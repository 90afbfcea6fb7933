/*
 * Binds one templated row from its JSON data. resolve first calls setSpm to tag the row for
 * tracking, report an exposure and install the click listener. It then sets the fire icons, the
 * shop-name width cap and the promo text layout from the row's ext object. The Holder is built
 * once in prepare and keeps the views found by tag, which every resolve call reuses. setSpm
 * chooses its tracking codes by whether the root's context is a GuessULikeActivity or something
 * else.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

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

public class MayLikeGoodsKbResolver implements IResolver {

    public MayLikeGoodsKbResolver(){
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public ResolverHolder prepare(View rootView, Object extra) {
        return new MayLikeGoodsKbResolver.Holder(rootView);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        JSONObject data = ( JSONObject)templateContext.data;
        MayLikeGoodsKbResolver.Holder h = (MayLikeGoodsKbResolver.Holder) resolverHolder;
        // setSpm runs on every bind and replaces the root's click listener, so a reused row always
        // reports the data it was bound to last.
        setSpm(templateContext.rootView, data);
        JSONObject ext = data.getJSONObject("ext");
        String popularityDesc = ext.getString("popularityDesc");
        // popularityDesc sets how many fire icons show, filling from the first: "2" shows
        // fireOneIv and fireTwoIv and hides fireThreeIv, while empty, "0" or any value other than
        // "1" to "3" hides all three.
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
        if (!TextUtils.isEmpty(ext.getString("popularity"))) {
            // With a popularity value the shop name is capped at dp2Px(39 + 72 + 54), that is
            // dp2Px(165); otherwise it is capped at dp2Px(276 - 21), that is dp2Px(255). The cap
            // is set on each bind because the view is reused.
            h.shopNameTv.setMaxWidth(CommonUtils.dp2Px(39 + 72 + 54));
        } else {
            h.shopNameTv.setMaxWidth(CommonUtils.dp2Px(276 - 21));
        }
        // An empty promoUnit gives the promo block a dp2Px(5) top margin and 15 dip text; with a
        // unit the margin is 0 and the text is 19 dip. The margin is changed in place on the
        // existing layout params object, which must be MarginLayoutParams for the cast.
        if (TextUtils.isEmpty(ext.getString("promoUnit"))) {
            ((ViewGroup.MarginLayoutParams)h.promoWrap.getLayoutParams()).topMargin = CommonUtils.dp2Px(5f);
            h.promoName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        } else {
            ((ViewGroup.MarginLayoutParams)h.promoWrap.getLayoutParams()).topMargin = 0;
            h.promoName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
        }
        return false;
    }

    /**
     * Joins block, category and position codes into a four-part spm that tags root, and reports
     * one exposure under the first three parts. Example: inside GuessULikeActivity with
     * _labelIndex "1" and _index "4" the tag is "a13.b1307.c8957_1.d15906_4" and the exposure code
     * is "a13.b1307.c8957_1". Elsewhere, with no _index, the tag is "a13.b42.c8933.d15860".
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
                position = "d15906";
            } else {
                position = "d15906_" + data.getString("_index");
            }

        } else {
            block = "b42";
            category = "c8933";
            if (TextUtils.isEmpty(data.getString("_index"))) {
                position = "d15860";
            } else {
                position = "d15860_" + data.getString("_index");
            }
        }

        String rpcSpm = String.format("a13.%s.%s.%s", block, category, position);
        // params goes with the click report and carries the label name as title; map, used for the
        // exposure, carries itemid and no title.
        Map<String, String> params = new HashMap<>();
        params.put("shopid", BlockConstants.getStringFromJSON(data, "ext", "shopId"));
        params.put("title", data.getString("_labelName"));
        params.put("itemid", BlockConstants.getStringFromJSON(data, "ext", "itemId"));
        SpmMonitorWrap.setViewSpmTag(rpcSpm, root);

        Map<String, String> map;
        map = new HashMap<>();
        map.put("shopid", BlockConstants.getStringFromJSON(data, "ext", "shopId"));
        map.put("itemid", BlockConstants.getStringFromJSON(data, "ext", "itemId"));

        // The exposure position is _index read as an int, so a numeric _index of "4" gives both
        // the "_4" suffix above and position 4.
        SpmMonitorWrap.mergeExpose(root.getContext(), String.format("a13.%s.%s", block, category),
                map, data.getIntValue("_index"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(v.getContext(), rpcSpm, params);
                // Each click writes custom.target into the row data as target, changing the shared
                // data object, and then passes the whole object to MaikeUtil.onEventClick with a
                // fixed spm that does not depend on the page.
                data.put("target", BlockConstants.getStringFromJSON(data, "custom", "target"));
                MaikeUtil.onEventClick(v.getContext(), data, null, "a13.b42.c4096", "d15855");
            }
        });
    }

    /** The row's views, found by their template tags (each named as its field). */
    public static class Holder extends ResolverHolder {
        public View fireOneIv;
        public View fireTwoIv;
        public View fireThreeIv;
        public TextView shopNameTv;
        public View promoWrap;
        public TextView promoName;

        /**
         * resolve uses every field without null checks, so the template must carry all six tags,
         * and shopNameTv and promoName must be TextViews.
         */
        public Holder(View view) {
            fireOneIv = view.findViewWithTag("fireOneIv");
            fireTwoIv = view.findViewWithTag("fireTwoIv");
            fireThreeIv = view.findViewWithTag("fireThreeIv");
            shopNameTv = (TextView) view.findViewWithTag("shopNameTv");
            promoWrap = view.findViewWithTag("promoWrap");
            promoName = (TextView) view.findViewWithTag("promoName");
        }
    }
}
