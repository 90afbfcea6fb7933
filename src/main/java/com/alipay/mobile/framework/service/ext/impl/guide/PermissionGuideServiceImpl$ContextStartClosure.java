package com.alipay.mobile.framework.service.ext.impl.guide;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Deferred call to startActivityOnContext. The state must hold the service, context, intent and
 * join point, in that order.
 */
public class PermissionGuideServiceImpl$ContextStartClosure extends AroundClosure {
    public PermissionGuideServiceImpl$ContextStartClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        PermissionGuideServiceImpl.startActivityOnContext((PermissionGuideServiceImpl) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }

}
