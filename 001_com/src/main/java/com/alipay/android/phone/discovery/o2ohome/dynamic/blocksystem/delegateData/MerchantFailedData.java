package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

public class MerchantFailedData {
    public String errorCode;
    public String mLabelId;
    public String mMessage;
    public int messageId;
}
