package com.alipay.android.phone.wallet.o2ointl.app;

import com.alipay.android.phone.wallet.o2ointl.activity.IntlCommonDynamicPageActivity;
import com.alipay.android.phone.wallet.o2ointl.activity.ShopDetailDynamicActivity;
import com.alipay.android.phone.wallet.o2ointl.activity.search.IntlSearchResultActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the "target" launch value of app 20000870 to the activity that O2oIntlApp starts: the
 * values its pages and links send (a shop's link "merchant", IntlUtils' dynamic page link
 * "commonDynamicPage", the search page's "search" and the category search's "classify").
 */
final class O2oIntlSchemeRouteMap {
    private static final Map<String, Class<?>> TARGETS = new HashMap<String, Class<?>>();

    static {
        TARGETS.put("merchant", ShopDetailDynamicActivity.class);
        TARGETS.put("commonDynamicPage", IntlCommonDynamicPageActivity.class);
        // SearchResultBaseActivity reads the target again: "classify" is a category search.
        TARGETS.put("search", IntlSearchResultActivity.class);
        TARGETS.put("classify", IntlSearchResultActivity.class);
    }

    private O2oIntlSchemeRouteMap() {
    }

    /** Null for a target no page answers, which O2oIntlApp logs. */
    static Class<?> getTargetClass(String target) {
        return TARGETS.get(target);
    }
}
