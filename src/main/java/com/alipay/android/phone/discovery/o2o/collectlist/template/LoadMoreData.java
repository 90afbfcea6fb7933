package com.alipay.android.phone.discovery.o2o.collectlist.template;

import com.lorrezo.android.block.IDelegateData;

/** The footer row of the collect list while its next page loads. */
public class LoadMoreData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
