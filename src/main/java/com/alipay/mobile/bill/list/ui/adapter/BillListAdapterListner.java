package com.alipay.mobile.bill.list.ui.adapter;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/**
 * The page behind the bill list's adapter: told of taps, deletes, paging and the date filter,
 * asked its state. A page that pages by itself loads the next page in onAdapterReset and tells
 * whether there is one in isMultiSelect, which loadMore and canLoadMore fall back on.
 */
public interface BillListAdapterListner {
    void onItemClick(SingleListItem item);

    void onItemDelete(SingleListItem item);

    void onAdapterReset();

    boolean isMultiSelect();

    void onDateFilterClick();

    default void loadMore() {
        onAdapterReset();
    }

    default boolean canLoadMore() {
        return isMultiSelect();
    }

    default boolean isCategoryCacheValid() {
        return true;
    }

    default boolean isEntranceCacheEmpty() {
        return true;
    }
}
