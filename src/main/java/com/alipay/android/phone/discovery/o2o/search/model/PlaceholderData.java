package com.alipay.android.phone.discovery.o2o.search.model;

import com.lorrezo.android.block.IDelegateData;

/** A blank spacer row of the search list; backgroundColor, when set, paints it. */
public class PlaceholderData implements IDelegateData {
    public Integer backgroundColor;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
