/*
 * Declares one callback that receives a boolean loading-more state.
 */
package com.alipay.mobile.bill.list.common.newList;

public interface BillListViewEventHandler
{
    void onLoadStateChanged(boolean isLoadingMore);
}
