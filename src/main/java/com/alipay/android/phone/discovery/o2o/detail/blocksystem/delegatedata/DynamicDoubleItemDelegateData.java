package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.alibaba.fastjson.JSONObject;

/** A row of two list items of a block, side by side; the second is null on an odd last row. */
public class DynamicDoubleItemDelegateData extends BaseDelegateData {
    public JSONObject firstData;
    public JSONObject secondData;
    public String templateUniqueKey;

    @Override
    public Object uniqueKey() {
        return templateUniqueKey;
    }
}
