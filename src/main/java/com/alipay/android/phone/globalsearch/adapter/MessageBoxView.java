package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.scroll.section.NormalView;

/** A message box row: the item's icon, name and description (name and description may carry HTML). */
public final class MessageBoxView extends NormalView {

    public MessageBoxView(Activity activity) {
        super(activity, SearchResourceIds.LayoutIds.item_messagebox);
    }
}
