/*
 * Delegate data for a tab load-complete footer that holds only its unique key.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

public class CommonTabLoadCompleteFooterData extends IntlDelegateData {
    public CommonTabLoadCompleteFooterData(String uniqueKey) {
        super(uniqueKey);
    }
}
