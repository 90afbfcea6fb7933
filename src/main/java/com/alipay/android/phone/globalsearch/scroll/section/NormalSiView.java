package com.alipay.android.phone.globalsearch.scroll.section;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;

/** A general row with a small icon: the item's icon, name and description (name and description may carry HTML). */
public final class NormalSiView extends NormalView {

    public NormalSiView(Activity activity) {
        super(activity, SearchResourceIds.LayoutIds.item_default);
    }
}
