package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.IDelegateData;

/**
 * One row of a template list: the row's data, the values the page adds for its template (obj;
 * the data itself when it is a JSON object, so they land in it), the template's config, and the
 * key of the row's template, which picks its delegate.
 */
public class ItemContentData implements IDelegateData {
    public Object itemData;
    public JSONObject obj;
    public JSONObject config;
    private final Object templateKey;

    public ItemContentData(Object itemData, Object templateKey) {
        this.itemData = itemData;
        this.obj = itemData instanceof JSONObject ? (JSONObject) itemData : new JSONObject();
        this.templateKey = templateKey;
    }

    @Override
    public Object uniqueKey() {
        return templateKey;
    }
}
