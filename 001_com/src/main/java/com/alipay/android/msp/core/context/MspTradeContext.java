package com.alipay.android.msp.core.context;

/**
 * The context of one trade (a payment of one order), kept under the biz id its order string
 * hashes to.
 */
public class MspTradeContext extends MspContext {

    private final String mOrderInfo;

    public MspTradeContext(int bizId, String orderInfo) {
        super(bizId);
        mOrderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return mOrderInfo;
    }
}
