package com.alipay.android.launcher.service;

import android.app.Application;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure given to the aspect center for a startService call of LauncherService. Its state is
 * {context, intent, join point}, in that order.
 */
public class LauncherService$AjcClosure3 extends AroundClosure {

    public LauncherService$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LauncherService.startService_aroundBody2((Application) state[0], (Intent) state[1], (JoinPoint) state[2]);
    }
}
