/*
 * Abstract external service contract with a single method that returns the advice for app-back
 * tracking.
 */
package com.alipay.mobile.appback.service;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class AppBackService extends ExternalService {

    public AppBackService() {
    }

    /**
     * 获取appback埋点控制的Advice
     *
     * @return Advice
     */
    public abstract Advice getAppBackAdvice();
}
