/*
 * Bridges throttle-interceptor registration to the framework UserSceneService, which is looked up
 * once when the object is built. Each added Interceptor is wrapped in a ThrottleInterceptorHolder,
 * and that holder's throttleInterceptor is what gets registered with the service. The holder is
 * kept in a list so that removal can find the same registered object. If the service was absent at
 * construction, every method is a no-op and isThrottlePrevent returns false.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.beehive.api.UserSceneExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSceneExecutorImpl implements UserSceneExecutor {
    private UserSceneService                userSceneService = (UserSceneService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(UserSceneService.class.getName());
    
    /**
     * Holds one holder per add call; add and remove are synchronized on this object to keep the
     * list consistent.
     */
    private List                            interceptors = new ArrayList();
    
    public synchronized void addThrottleInterceptor(Interceptor param) {
        if (this.userSceneService != null) {
            ThrottleInterceptorHolder localThrottleInterceptorHolder = new ThrottleInterceptorHolder(param);
            this.interceptors.add(localThrottleInterceptorHolder);
            this.userSceneService.addThrottleInterceptor(localThrottleInterceptorHolder.throttleInterceptor);
        }
    }
    
    public boolean isThrottlePrevent() {
        if (this.userSceneService != null)
            return this.userSceneService.isThrottlePrevent();
        // Also false when the service is missing.
        return false;
    }
    
    public void preventThrottle(boolean prevent) {
        if (this.userSceneService != null)
            this.userSceneService.preventThrottle(prevent);
    }
    
    public synchronized void removeThrottleInterceptor(Interceptor param) {
        if ((this.userSceneService != null) && (this.interceptors != null)) {
            Iterator localIterator = this.interceptors.iterator();
            while (localIterator.hasNext()) {
                ThrottleInterceptorHolder localThrottleInterceptorHolder = (ThrottleInterceptorHolder) localIterator.next();
                // Matches by identity, not equals; an interceptor added twice needs two removals.
                if (localThrottleInterceptorHolder.interceptor == param) {
                    this.userSceneService.removeThrottleInterceptor(localThrottleInterceptorHolder.throttleInterceptor);
                    // Returning right after the remove keeps the iterator from being used on the
                    // changed list.
                    this.interceptors.remove(localThrottleInterceptorHolder);
                    return;
                }
            }
        }
    }
}
