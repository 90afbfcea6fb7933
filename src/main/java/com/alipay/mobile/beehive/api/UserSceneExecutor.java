package com.alipay.mobile.beehive.api;

/** The user scene's throttling of requests, and the interceptors that may lift it. */
public interface UserSceneExecutor {

    /** Decides a throttled request: true when it handled it. */
    interface Interceptor {
        boolean handleThrottle();
    }

    void addThrottleInterceptor(Interceptor interceptor);

    void removeThrottleInterceptor(Interceptor interceptor);

    boolean isThrottlePrevent();

    void preventThrottle(boolean prevent);
}
