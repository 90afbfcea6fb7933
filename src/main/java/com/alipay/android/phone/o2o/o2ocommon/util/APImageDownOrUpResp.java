package com.alipay.android.phone.o2o.o2ocommon.util;

public class APImageDownOrUpResp {
    private final String jsonResult;

    public APImageDownOrUpResp(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public String getJsonResult() {
        return jsonResult;
    }
}
