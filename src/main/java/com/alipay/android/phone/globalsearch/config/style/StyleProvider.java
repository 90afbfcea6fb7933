package com.alipay.android.phone.globalsearch.config.style;

import java.util.HashMap;
import java.util.Map;

/**
 * How a search front page shows its history group: the template of the group's row, the template
 * of each entry in it, and extras put into both.
 */
public abstract class StyleProvider {
    public final Map<String, String> extras = new HashMap<String, String>();

    public abstract String getGroupTemplateId();

    public abstract String getItemTemplateId();
}
