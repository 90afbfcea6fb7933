package com.alipay.android.phone.o2o.o2ocommon.h5message;

public interface IH5MessagePage {

    void checkPageNeedRefresh(com.alibaba.fastjson.JSONObject jSONObject);
}
