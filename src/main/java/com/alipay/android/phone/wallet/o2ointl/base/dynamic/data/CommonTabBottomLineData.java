/*
 * Delegate data for a tab bottom line.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

public class CommonTabBottomLineData extends IntlDelegateData {
    /**
     * The color defaults to -1 and the height to 0 until set.
     */
    public int mBottomLineColor = -1;
    public int mBottomLineHeight;

    public CommonTabBottomLineData(String uniqueKey) {
        super(uniqueKey);
    }
}
