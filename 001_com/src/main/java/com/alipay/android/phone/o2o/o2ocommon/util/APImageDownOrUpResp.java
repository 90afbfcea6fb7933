package com.alipay.android.phone.o2o.o2ocommon.util;

public class APImageDownOrUpResp {
    private Object jsonResult;

    public Object getJsonResult() {
        return jsonResult;
    }
}
