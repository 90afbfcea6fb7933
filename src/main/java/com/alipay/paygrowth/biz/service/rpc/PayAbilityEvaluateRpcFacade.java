package com.alipay.paygrowth.biz.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.paygrowth.biz.service.rpc.domain.PayAbilityEvaluateReqPB;
import com.alipay.paygrowth.biz.service.rpc.domain.PayAbilityRecommendReq;
import com.alipay.paygrowth.biz.service.rpc.domain.PayAbilityRecommendResult;
import com.alipay.paygrowth.common.service.model.result.PayAbilityEvaluateResultPB;

/**
 * 账户可支付性评估RPC服务
 */
public interface PayAbilityEvaluateRpcFacade {

    /**
     * 可支付性校验入口
     */
    @OperationType("alipay.paygrowth.payability.evaluate")
    @SignCheck
    PayAbilityEvaluateResultPB evaluate(PayAbilityEvaluateReqPB request);

    /**
     * 可支付性推荐入口
     */
    @OperationType("alipay.paygrowth.payability.recommend")
    @SignCheck
    PayAbilityRecommendResult recommend(PayAbilityRecommendReq request);

}
