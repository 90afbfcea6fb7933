package com.alipay.mobile.contactsapp.adapter;

import com.alipay.mobile.contactsapp.model.RecommendItem;

/**
 * What NewFriendsAdapter reports when a row's button is tapped: the row's item and the operation
 * code (1 to 5) of that button. The new-friends page implements it.
 */
public interface ItemOperateInterface {
    void onItemOperate(RecommendItem recommendItem, int operation);
}
