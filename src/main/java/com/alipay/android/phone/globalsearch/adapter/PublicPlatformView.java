package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.scroll.section.NormalView;

/** A public account (life account) row: the item's icon, name and description (name and description may carry HTML). */
public final class PublicPlatformView extends NormalView {

    public PublicPlatformView(Activity activity) {
        super(activity, SearchResourceIds.LayoutIds.item_publicplatform);
    }
}
