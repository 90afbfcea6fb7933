/*
 * Delegate data for a paging footer that holds only its unique key.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

public class CommonPagingFooterData extends IntlDelegateData {
    public CommonPagingFooterData(String uniqueKey) {
        super(uniqueKey);
    }
}
