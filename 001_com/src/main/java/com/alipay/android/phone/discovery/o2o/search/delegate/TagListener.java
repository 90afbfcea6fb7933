package com.alipay.android.phone.discovery.o2o.search.delegate;

public interface TagListener {

    Object getDelegateClass();

    Object getExtParam();

    Object getPageSpmId();

    Object onBaseCreatedAfter(android.os.Bundle bundle);

    Object onDestroy();

    Object onPause();

    Object onResume();

    Object onTagRequestRpc(com.alibaba.fastjson.JSONObject jSONObject);

    Object updataReq(String arg0);
}
