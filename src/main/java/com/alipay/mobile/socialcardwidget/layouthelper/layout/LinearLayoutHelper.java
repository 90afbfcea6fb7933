package com.alipay.mobile.socialcardwidget.layouthelper.layout;

import com.alipay.mobile.socialcardwidget.layouthelper.style.CardStyleMetaData;

/** Layout type 1: the card's rows one under another. */
public class LinearLayoutHelper extends BaseLayoutHelper<CardStyleMetaData> {
    @Override
    public LinearLayoutHelper cloneMySelf() {
        return new LinearLayoutHelper();
    }
}
