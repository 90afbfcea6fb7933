/*
 * Reuses FriendAdapter's row creation and binding for user suggestions, changing only the inflated
 * layout through getLayoutId.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;

/**
 * 搜索用户 adapter
 * 
 */
public final class FriendSuggestAdapter extends FriendAdapter {
    public FriendSuggestAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected final int getLayoutId() {
        return SearchResourceIds.LayoutIds.item_friend_suggest;
    }

}
