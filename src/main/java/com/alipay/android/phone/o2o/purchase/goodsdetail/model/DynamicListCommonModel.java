package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The header or the footer of a list block: its template data and its key ("block key@header",
 * "block key@footer"), which the delegate of that key matches.
 */
public class DynamicListCommonModel extends BaseDelegateData {
    public JSONObject templateData;
    public String templateUniqueKey;

    @Override
    public Object uniqueKey() {
        return templateUniqueKey;
    }
}
