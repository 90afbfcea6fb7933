package com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.TrafficSwitchRequestPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.TrafficSwitchResultPB;

/**
 * Decides where the money fund's pages open (native, H5 or mini app).
 */
public interface FundIndexTrafficSwitchManager {
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.trafficPolicyDecision")
    TrafficSwitchResultPB trafficPolicyDecision(TrafficSwitchRequestPB request);
}
