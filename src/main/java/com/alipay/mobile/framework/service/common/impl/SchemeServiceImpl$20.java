/*
 * Broadcast receiver that clears the outer service's remembered last scheme when a user-leave-hint
 * broadcast arrives. onReceive does not run that logic itself. It builds an AspectJ join point and
 * hands a closure to AliAspectCenter.doAspect, and that closure calls the static
 * onReceive_aroundBody0 with the same receiver, context and intent. The reset happens only when
 * access$1200 on the outer service returns false.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SchemeServiceImpl$20 extends BroadcastReceiver
{

    static final void onReceive_aroundBody0(SchemeServiceImpl$20 receiver, Context context, Intent intent, JoinPoint joinPoint)
    {
        // Any other action returns without touching the outer service's fields.
        if (!"com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction()))
            return;
        if (!SchemeServiceImpl.access$1200(receiver.outer))
        {
            // The three fields are reset together: lastScheme becomes empty, lastSchemeTime
            // becomes -1 and lastSchemeFlag becomes false.
            receiver.outer.lastScheme = "";
            receiver.outer.lastSchemeTime = -1L;
            receiver.outer.lastSchemeFlag = false;
        }
    }

    private static final JoinPoint.StaticPart onReceiveJoinPoint;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {this, context, intent, joinPoint};
        center.doAspect(new SchemeServiceImpl$20$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    final SchemeServiceImpl outer;


    SchemeServiceImpl$20(SchemeServiceImpl outer)
    {
        this.outer = outer;
    }

    static
    {
        Factory factory = new Factory("SchemeServiceImpl.java", SchemeServiceImpl$20.class);
        // The static initializer builds this join point for onReceive(Context, Intent) before any
        // broadcast can arrive, and every onReceive call passes it to Factory.makeJP.
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.framework.service.common.impl.SchemeServiceImpl$20", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1740);
    }


}
