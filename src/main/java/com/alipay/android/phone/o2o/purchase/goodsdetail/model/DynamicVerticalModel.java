package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

import com.alibaba.fastjson.JSONObject;

/** One item of a list block: its data and the block's key, which the block's item delegate matches. */
public class DynamicVerticalModel extends BaseDelegateData {
    public JSONObject data;
    public String templateUniqueKey;

    @Override
    public Object uniqueKey() {
        return templateUniqueKey;
    }
}
