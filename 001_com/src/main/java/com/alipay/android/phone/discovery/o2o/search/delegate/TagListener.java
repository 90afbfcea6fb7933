package com.alipay.android.phone.discovery.o2o.search.delegate;

public interface TagListener {

    void onTagRequestRpc(com.alibaba.fastjson.JSONObject jSONObject);
}
