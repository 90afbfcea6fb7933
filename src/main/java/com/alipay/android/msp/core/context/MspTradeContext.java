package com.alipay.android.msp.core.context;

import com.alipay.android.msp.pay.TradeLogicData;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of one trade (a payment of one order), kept under the biz id its order string
 * hashes to.
 */
public class MspTradeContext extends MspContext {

    private final String mOrderInfo;
    /** What the trade's server answers tell of it (the payer's names ...). */
    private final TradeLogicData mTradeLogicData = new TradeLogicData();
    /** The order's extra params ("bizSpecific" ...). */
    private final Map<String, String> mExtParams = new HashMap<String, String>();

    public MspTradeContext(int bizId, String orderInfo) {
        super(bizId);
        mOrderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return mOrderInfo;
    }

    /** The data of the trade's request to the server: its order info. */
    public String getRequestData() {
        return mOrderInfo;
    }

    public TradeLogicData getTradeLogicData() {
        return mTradeLogicData;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    /** Whether the trade's page shows who pays (its server said so). */
    public boolean isShowUserInfo() {
        return false;
    }
}
