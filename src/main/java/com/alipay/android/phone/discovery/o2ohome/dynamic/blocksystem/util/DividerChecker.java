package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;

import java.util.List;

/**
 * Keeps the home page's divider rows (the home_divider template) between content: a divider at the
 * top or right after another divider is dropped, and one at the end too unless more rows are still
 * to come.
 */
public class DividerChecker {
    private static final String DIVIDER_TEMPLATE = "home_divider";

    static boolean isDivider(IDelegateData data) {
        return data instanceof TemplateData && ((TemplateData) data).uniqueKey != null
                && ((TemplateData) data).uniqueKey.contains(DIVIDER_TEMPLATE);
    }

    /** moreToCome: rows are still to be appended after these (a trailing divider stays). */
    public static void filter(List<IDelegateData> items, boolean moreToCome) {
        boolean lastWasDivider = true;
        for (int i = 0; i < items.size(); ) {
            boolean divider = isDivider(items.get(i));
            if (divider && lastWasDivider) {
                items.remove(i);
                continue;
            }
            lastWasDivider = divider;
            i++;
        }
        if (!moreToCome && !items.isEmpty() && isDivider(items.get(items.size() - 1))) {
            items.remove(items.size() - 1);
        }
    }
}
