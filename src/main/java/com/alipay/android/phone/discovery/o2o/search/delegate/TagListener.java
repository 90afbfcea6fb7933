package com.alipay.android.phone.discovery.o2o.search.delegate;

import com.alibaba.fastjson.JSONObject;

/** The result page's side of a tag row: a tapped tag asks for results again. */
public interface TagListener {

    void onTagRequestRpc(JSONObject json);

    void updataReq(String keyWords);
}
