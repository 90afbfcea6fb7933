/*
 * Holds the settings for a blank tab-content row: why it is blank, its height, its background
 * color and an optional error message.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

import android.graphics.Color;

import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabBlankLayout;

public class CommonTabContentBlankData extends IntlDelegateData {
    public CommonTabBlankLayout.BlankReason blankReason;
    public int blankContentHeight = 0;
    public int blankContentBkgColor = Color.WHITE;
    public String errorMessage;

    public CommonTabContentBlankData(String key){
        super(key);
    }
}
