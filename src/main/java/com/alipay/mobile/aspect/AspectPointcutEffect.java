package com.alipay.mobile.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

/**
 * What an advice does to an intercepted call: let it run (or refuse it and answer
 * resultIfRefuseProceed), and when it throws, rethrow or answer resultIfNotThrowOnCatch.
 * DEFAULT lets the call run and rethrows.
 */
public class AspectPointcutEffect {

    public static final AspectPointcutEffect DEFAULT = new AspectPointcutEffect();

    public boolean isAllowProceed = true;
    public boolean isThrowExceptionOnCatch = true;
    public Object resultIfRefuseProceed;
    public Object resultIfNotThrowOnCatch;

    /** Logs the exception the intercepted call threw. */
    public void onPrintException(JoinPoint joinPoint, Throwable throwable) {
        Log.w("AspectPointcut", joinPoint == null ? "" : joinPoint.toShortString(), throwable);
    }
}
