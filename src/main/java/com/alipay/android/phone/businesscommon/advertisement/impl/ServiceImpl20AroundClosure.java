/*
 * AspectJ around-closure whose run calls LauncherReceiver.handleLauncherBroadcast with the
 * receiver in state slot 0 and the Intent in slot 2. It ignores run's own args and returns null.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕通知使用的闭包类
 */
public final class ServiceImpl20AroundClosure extends AroundClosure {

    public ServiceImpl20AroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        LauncherReceiver.handleLauncherBroadcast((LauncherReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
