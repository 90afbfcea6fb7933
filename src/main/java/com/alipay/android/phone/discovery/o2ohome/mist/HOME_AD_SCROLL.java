package com.alipay.android.phone.discovery.o2ohome.mist;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.storage.TemplateCacheUtil;

/**
 * Registers the preset of the home page's home_ad_scroll block template under its fixed id. No
 * copy of this template ships with the source: the preset is an empty layout at version "0", which
 * no served version matches, so the page loads the served template.
 */
public class HOME_AD_SCROLL {
    public static final String sContent = "{\"layout\":{\"style\":{\"height\":0}}}";

    public static final void init() {
        Template template = new Template();
        template.id = "LORREZO@home_ad_scroll";
        template.version = "0";
        template.data = sContent;
        TemplateCacheUtil.put("LORREZO@home_ad_scroll", template, true);
    }
}
