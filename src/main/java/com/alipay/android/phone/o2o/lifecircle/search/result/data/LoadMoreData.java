package com.alipay.android.phone.o2o.lifecircle.search.result.data;

import com.lorrezo.android.block.IDelegateData;

/** The footer row of the life-circle search results while the next page loads. */
public class LoadMoreData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
