package com.alipay.android.phone.globalsearch.scroll.section;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;

/** A suggested contact row: the item's icon, name and description (name and description may carry HTML). */
public final class SuggestContactView extends NormalView {

    public SuggestContactView(Activity activity) {
        super(activity, SearchResourceIds.LayoutIds.item_suggest_contact);
    }
}
