package com.alipay.mobile.aspect.processor;

import org.aspectj.lang.JoinPoint;

/** A processor that runs its hooks before and after the call and does not replace it. */
public abstract class AbsNormalAspectJProcessor implements IAspectJProcessor {

    @Override
    public int getFlags() {
        return FLAG_BEFORE | FLAG_AFTER;
    }

    @Override
    public Object whenIntercepted(JoinPoint joinPoint, Object thisObject) {
        return null;
    }
}
