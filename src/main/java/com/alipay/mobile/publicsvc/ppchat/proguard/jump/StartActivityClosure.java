/*
 * Holds the context, intent and join point in its state array. When run, it performs the
 * startActivity call through JumpUtils, ignores the arguments passed to run and returns null.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.jump;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class StartActivityClosure extends AroundClosure {
    public StartActivityClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public final Object run(Object[] objArr) {
        Object[] objects = this.state;
        JumpUtils.startActivitySafely((Context) objects[0], (Intent) objects[1]);
        return null;
    }
}
