package com.alipay.android.phone.wallet.o2ointl.app;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the "target" launch value of app 20000870 to the activity that O2oIntlApp starts: the
 * values its pages and links send (a shop's link "merchant", IntlUtils' dynamic page link
 * "commonDynamicPage", the search page's "search" and the category search's "classify"). The
 * pages are named by class name and looked up when a target is asked for.
 */
final class O2oIntlSchemeRouteMap {
    private static final Map<String, String> TARGETS = new HashMap<String, String>();

    static {
        TARGETS.put("merchant", "com.alipay.android.phone.wallet.o2ointl.activity.ShopDetailDynamicActivity");
        TARGETS.put("commonDynamicPage", "com.alipay.android.phone.wallet.o2ointl.activity.IntlCommonDynamicPageActivity");
        // SearchResultBaseActivity reads the target again: "classify" is a category search.
        TARGETS.put("search", "com.alipay.android.phone.wallet.o2ointl.activity.search.IntlSearchResultActivity");
        TARGETS.put("classify", "com.alipay.android.phone.wallet.o2ointl.activity.search.IntlSearchResultActivity");
    }

    private O2oIntlSchemeRouteMap() {
    }

    /** Null for a target no page answers (or whose page is not in the program), which O2oIntlApp logs. */
    static Class<?> getTargetClass(String target) {
        String className = target == null ? null : TARGETS.get(target);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LoggerFactory.getTraceLogger().warn("O2oIntlSchemeRouteMap", "no page " + className + " for " + target);
            return null;
        }
    }
}
