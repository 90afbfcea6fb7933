package com.alipay.mobile.verifyidentity.data;

/**
 * How an action of the verification products' manager ended: its code ("1000" done, "1001"
 * cancelled, "2003" or "RPC_EXCEPTION" network failure ...).
 */
public class ProdManagerResult {

    private String code;

    public ProdManagerResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
