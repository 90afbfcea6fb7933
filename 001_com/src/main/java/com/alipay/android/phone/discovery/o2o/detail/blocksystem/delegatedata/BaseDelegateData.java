package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class BaseDelegateData {
    public String _blockId;
    private boolean lastInSection;
    private String preBlockId;

    public void setLastInSection(boolean arg0) {
        this.lastInSection = arg0;
    }

    public void setPreBlockId(String arg0) {
        this.preBlockId = arg0;
    }
}
