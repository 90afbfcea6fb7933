package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

import com.lorrezo.android.block.IDelegateData;

/**
 * An item of the goods detail page's list that a native delegate shows; hasBlank tells that a
 * spacer stands right above it.
 */
public class BaseDelegateData implements IDelegateData {
    private boolean hasBlank;

    public void setHasBlank(boolean arg0) {
        this.hasBlank = arg0;
    }

    /** No key of its own: the item goes to the delegate of its class. */
    @Override
    public Object uniqueKey() {
        return null;
    }
}
