/*
 * Broadcast receiver that does not handle broadcasts itself but passes each onReceive call to
 * AliAspectCenter as around-advice. The static initializer builds one method-execution static part
 * describing onReceive(Context, Intent). Each call pairs it with this receiver and the live
 * arguments to make a JoinPoint.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FakeReceiver extends BroadcastReceiver {
    /**
     * Built once in the static initializer and shared by every onReceive call.
     */
    private static final JoinPoint.StaticPart onReceiveJoinPoint;

    static final void noop() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint makeJP = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
        Object[] objArr = {this, context, intent, makeJP};
        // The array order (receiver, context, intent, join point) is the order in which
        // AroundClosure2 gets its arguments.
        aspectOf.doAspect(new AroundClosure2(objArr).linkClosureAndJoinPoint(69648));
    }

    static {
        Factory factory = new Factory("FakeReceiver.java", FakeReceiver.class);
        onReceiveJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.mobilesdk.permission.utils.FakeReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 17);
    }
}
