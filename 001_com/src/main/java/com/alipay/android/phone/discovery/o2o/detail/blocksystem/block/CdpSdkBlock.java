package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

public class CdpSdkBlock {
    private Object spaceCode;

    public Object getSpaceCode() {
        return spaceCode;
    }
}
