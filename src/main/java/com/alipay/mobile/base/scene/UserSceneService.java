package com.alipay.mobile.base.scene;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * What the user is doing, as far as the server's overload control cares: when an RPC answers that
 * the server throttles (a control JSON), the page in front may take care of telling the user
 * (a throttle interceptor), unless throttling is prevented for now.
 */
public abstract class UserSceneService extends ExternalService {

    /** A page that tells the user of a throttle itself; true when it took care of it. */
    public interface ThrottleInterceptor {
        boolean handleThrottle();
    }

    public abstract void addThrottleInterceptor(ThrottleInterceptor interceptor);

    public abstract void removeThrottleInterceptor(ThrottleInterceptor interceptor);

    /** Handles the server's control answer (JSON) to an RPC. */
    public abstract void processRpcControl(String control);

    /** While prevented, throttle answers are not shown to the user. */
    public abstract void preventThrottle(boolean prevent);

    public abstract boolean isThrottlePrevent();

    /** Marks the user as active for the RPCs' scene (the app has come to the front). */
    public abstract void setupRpcActiveScene();
}
