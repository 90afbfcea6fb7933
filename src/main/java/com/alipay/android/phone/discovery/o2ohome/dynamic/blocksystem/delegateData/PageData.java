package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.IDelegateData;

/** One shop row of a shop area: its data and the key of the template that shows it. */
public class PageData implements IDelegateData {
    public JSONObject obj;
    public String uniqueKey;

    public PageData(JSONObject obj, String uniqueKey) {
        this.obj = obj;
        this.uniqueKey = uniqueKey;
    }

    @Override
    public Object uniqueKey() {
        return uniqueKey;
    }
}
