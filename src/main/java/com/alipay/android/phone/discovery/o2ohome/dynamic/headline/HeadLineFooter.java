package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.lorrezo.android.block.IDelegateData;

/**
 * The row HeadLineAdapter puts after the headline list's last page (the answer says no more), at
 * most once: the adapter checks for it before adding another. It carries no data.
 */
public class HeadLineFooter implements IDelegateData {
    @Override
    public Object uniqueKey() {
        return HeadLineFooter.class.getSimpleName();
    }
}
