package com.alipay.mobile.citycard.rpc;

import com.alipay.mobile.citycard.repository.bean.BizTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * A business request of the city card flows (issue, load, confirm), sent by SmartCardRpcService.
 */
public final class ApplyRequest {
    public String bizNo;
    public BizTypeEnum bizType;
    public String amount;
    public String serviceProvider;
    public String cardType;
    public String channelCode;
    public String serialNo;
    public String clientMessage;
    /** The outcome of the business step being confirmed ("SUCCESS", "FAIL" ...). */
    public String bizResult;
    public final Map<String, String> extendParams = new HashMap<String, String>();
    public final Map<String, String> apdus = new HashMap<String, String>();
}
