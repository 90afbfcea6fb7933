package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PagingBlockStartMockData;

/**
 * Contract for a block that can page: its name, start mock data, list content offset, paging
 * support and loading more.
 */
public interface PagingBlockSupporter {
    String getPagingBlockName();

    PagingBlockStartMockData getStartMockData();

    int getListContentBeginOffset();

    boolean isSupportPaging();

    void loadMore();
}
