package com.alipay.mobile.citycard.common;

import com.alipay.mobile.citycard.widget.GlanceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages shown to read while a card is being opened. The tree holds none of their texts, so the
 * list is empty and the pager shows no page.
 */
public final class GlanceItemProvider {
    private GlanceItemProvider() {
    }

    public static List<GlanceItem> getItems() {
        return new ArrayList<GlanceItem>();
    }
}
