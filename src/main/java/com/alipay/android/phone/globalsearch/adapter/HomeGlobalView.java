package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.scroll.section.NormalView;

/** A row of the search home's global results: the item's icon, name and description (name and description may carry HTML). */
public final class HomeGlobalView extends NormalView {

    public HomeGlobalView(Activity activity) {
        super(activity, SearchResourceIds.LayoutIds.item_home_global);
    }
}
