/*
 * Pairs a UserSceneExecutor.Interceptor with a ThrottleInterceptorAdapter built around it at
 * construction, so callers that need the UserSceneService form can use throttleInterceptor.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.beehive.api.UserSceneExecutor;

final class ThrottleInterceptorHolder {
    public UserSceneExecutor.Interceptor interceptor;
    public UserSceneService.ThrottleInterceptor throttleInterceptor;

    public ThrottleInterceptorHolder(UserSceneExecutor.Interceptor interceptor) {
        this.interceptor = interceptor;
        this.throttleInterceptor = new ThrottleInterceptorAdapter(this, interceptor);
    }
}
