package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.alibaba.fastjson.JSONObject;

/** One item of a list block: its data and the block's key, which the block's item delegate matches. */
public class DynamicVerticalDelegateData extends BaseDelegateData {
    public JSONObject data;
    public String templateUniqueKey;

    @Override
    public Object uniqueKey() {
        return templateUniqueKey;
    }
}
