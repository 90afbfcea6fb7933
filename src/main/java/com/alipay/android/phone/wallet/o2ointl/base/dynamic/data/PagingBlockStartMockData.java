/*
 * Delegate data that carries a PagingBlockSupporter next to its key.
 * PagingBlockSupporter.getStartMockData returns this type, so the supporter and this item can
 * reference each other.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.PagingBlockSupporter;

public class PagingBlockStartMockData extends IntlDelegateData {
    public PagingBlockSupporter mPagingBlockSupporter;

    public PagingBlockStartMockData(String uniqueKey, PagingBlockSupporter pagingBlockSupporter) {
        super(uniqueKey);
        mPagingBlockSupporter = pagingBlockSupporter;
    }
}
