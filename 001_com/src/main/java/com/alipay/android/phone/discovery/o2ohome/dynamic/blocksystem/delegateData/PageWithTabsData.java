package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

public class PageWithTabsData {
    public String fromCache;
    public String mLabelId;
    public java.util.Map<String,String> obj;
    public boolean showHeadLineTip;
}
