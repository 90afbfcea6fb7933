package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class MerchantFailedData implements IDelegateData {
    public int errorCode;
    public String mLabelId;
    public String mMessage;
    public int messageId;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
