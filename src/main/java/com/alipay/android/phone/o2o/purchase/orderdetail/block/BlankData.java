package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import com.lorrezo.android.block.IDelegateData;

/** The one item of the order detail page's blank divider block; it carries no data. */
public class BlankData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
