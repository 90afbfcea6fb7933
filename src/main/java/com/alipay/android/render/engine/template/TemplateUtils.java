package com.alipay.android.render.engine.template;

import android.view.View;

import com.alipay.android.render.engine.viewbiz.EmptyView;
import com.alipay.android.render.engine.viewbiz.FinProductV2CardView;
import com.alipay.android.render.engine.viewbiz.FinServiceCardView;
import com.alipay.android.render.engine.viewbiz.FinShopCardView;
import com.alipay.android.render.engine.viewbiz.FooterCardView;
import com.alipay.android.render.engine.viewbiz.NetErrorView;
import com.alipay.android.render.engine.viewbiz.NewsCardView;
import com.alipay.android.render.engine.viewbiz.TagV2CardView;

import java.util.HashMap;
import java.util.Map;

/**
 * The native templates of the wealth home: the resource id of a card's alert
 * ("alert://native?resourceId=ID") to the view class that draws it.
 */
public class TemplateUtils {

    public static Map<String, Class<? extends View>> getTemplates() {
        Map<String, Class<? extends View>> templates = new HashMap<String, Class<? extends View>>();
        templates.put("fh_fin_product_v2", FinProductV2CardView.class);
        templates.put("fh_fin_service_v2", FinServiceCardView.class);
        templates.put("fh_fin_shop", FinShopCardView.class);
        templates.put("fh_news_v2", NewsCardView.class);
        templates.put("fh_tag_v2", TagV2CardView.class);
        templates.put("fh_footer", FooterCardView.class);
        templates.put("fh_net_error", NetErrorView.class);
        templates.put("fh_empty", EmptyView.class);
        return templates;
    }
}
