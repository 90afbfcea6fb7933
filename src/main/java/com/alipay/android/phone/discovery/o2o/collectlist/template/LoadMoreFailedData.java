package com.alipay.android.phone.discovery.o2o.collectlist.template;

import com.lorrezo.android.block.IDelegateData;

/** The footer row of the collect list when its next page failed to load (tap to retry). */
public class LoadMoreFailedData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
