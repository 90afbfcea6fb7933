package com.alipay.mobileapp.biz.rpc.abtest;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigRequest;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigResponse;

/**
 * The gateway call that fetches the experiments of the user ("ant.abtest.configlite", one of the
 * calls the login interceptor lets through without a sign-in).
 */
public interface ABTestConfigFacade {
    @OperationType("ant.abtest.configlite")
    ABTestConfigResponse getABTestConfig(ABTestConfigRequest request);
}
