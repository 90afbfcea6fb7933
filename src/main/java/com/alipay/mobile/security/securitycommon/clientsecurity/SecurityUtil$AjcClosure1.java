package com.alipay.mobile.security.securitycommon.clientsecurity;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** The aspect closure of SecurityUtil.callPhoneDial's startActivity: runs the original call. */
public class SecurityUtil$AjcClosure1 extends AroundClosure {

    public SecurityUtil$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        SecurityUtil.startActivity_aroundBody0((Context) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
