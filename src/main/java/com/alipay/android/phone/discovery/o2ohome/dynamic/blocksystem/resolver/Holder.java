package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;

/**
 * One shop row of the "may like" blocks (MayLikeActiveResolver, MayLikeFoldedResolver), made
 * after the row's template is bound. It sets what the template binding leaves alone: the
 * popularity meter of up to three fire icons, from the shop's ext.popularityDesc ("1" to "3";
 * empty, "0" or any other value hides all three), as the shop rows of MayLikeShopKbResolver show
 * it. A row template without the icons shows no meter.
 */
public class Holder {
    private final View fireOneIv;
    private final View fireTwoIv;
    private final View fireThreeIv;

    public Holder(View view) {
        fireOneIv = view.findViewWithTag("fireOneIv");
        fireTwoIv = view.findViewWithTag("fireTwoIv");
        fireThreeIv = view.findViewWithTag("fireThreeIv");
    }

    public void bindItem(JSONObject shop) {
        String popularityDesc = BlockConstants.getStringFromJSON(shop, "ext", "popularityDesc");
        int fires = 0;
        if (!TextUtils.isEmpty(popularityDesc)) {
            if ("1".equals(popularityDesc)) {
                fires = 1;
            } else if ("2".equals(popularityDesc)) {
                fires = 2;
            } else if ("3".equals(popularityDesc)) {
                fires = 3;
            }
        }
        show(fireOneIv, fires >= 1);
        show(fireTwoIv, fires >= 2);
        show(fireThreeIv, fires >= 3);
    }

    private static void show(View icon, boolean visible) {
        if (icon != null) {
            icon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
