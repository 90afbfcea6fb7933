package com.alipay.mobile.mrtc.api.enums;

/** The kinds of call, each with the type number a caller info carries. */
public enum APCallType {
    CALL_TYPE_STOCK_CALLER(1);

    private final int type;

    APCallType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
