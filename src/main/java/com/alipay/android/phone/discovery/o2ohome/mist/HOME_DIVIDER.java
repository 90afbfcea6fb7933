package com.alipay.android.phone.discovery.o2ohome.mist;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.storage.TemplateCacheUtil;

/**
 * Holds the home page's divider template (a 10-high strip in the page's background grey between
 * blocks) and registers it under a fixed id.
 */
public class HOME_DIVIDER {
    public static final String sContent = "{\"layout\":{\"style\":{\"height\":10,\"background-color\":\"#f5f5f5\"}}}";

    public static final void init() {
        Template template = new Template();
        template.id = "LORREZO@home_divider";
        template.version = "1";
        template.data = sContent;
        TemplateCacheUtil.put("LORREZO@home_divider", template, true);
    }
}
