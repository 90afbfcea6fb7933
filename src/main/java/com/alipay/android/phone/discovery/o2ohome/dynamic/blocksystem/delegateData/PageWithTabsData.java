package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.alibaba.fastjson.JSONObject;

/** A shop row of a tabbed shop area: the tab it belongs to, and whether it came from cache. */
public class PageWithTabsData extends PageData {
    public boolean fromCache;
    public String mLabelId;
    public boolean showHeadLineTip;

    public PageWithTabsData(JSONObject obj, String uniqueKey) {
        super(obj, uniqueKey);
    }
}
