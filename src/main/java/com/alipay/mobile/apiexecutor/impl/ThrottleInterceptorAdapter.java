/*
 * Adapts a UserSceneExecutor.Interceptor to the UserSceneService.ThrottleInterceptor interface by
 * forwarding each handleThrottle call to the wrapped interceptor and returning its answer
 * unchanged.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.beehive.api.UserSceneExecutor;

final class ThrottleInterceptorAdapter implements UserSceneService.ThrottleInterceptor {
    final ThrottleInterceptorHolder holder;
    final UserSceneExecutor.Interceptor interceptor;

    ThrottleInterceptorAdapter(ThrottleInterceptorHolder holder, UserSceneExecutor.Interceptor interceptor) {
        this.holder = holder;
        this.interceptor = interceptor;
    }

    @Override
    public final boolean handleThrottle() {
        return this.interceptor.handleThrottle();
    }
}
