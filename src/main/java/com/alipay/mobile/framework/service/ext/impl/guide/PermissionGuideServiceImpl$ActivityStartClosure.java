package com.alipay.mobile.framework.service.ext.impl.guide;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Deferred call to startActivityOnActivity. The state must hold the service, activity, intent and
 * join point, in that order.
 */
public class PermissionGuideServiceImpl$ActivityStartClosure extends AroundClosure {
    public PermissionGuideServiceImpl$ActivityStartClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        PermissionGuideServiceImpl.startActivityOnActivity((PermissionGuideServiceImpl) state[0], (Activity) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }

}
