package com.alipay.mobile.aspect.processor;

import org.aspectj.lang.JoinPoint;

import java.util.List;

/**
 * Watches calls of one method (target class, name, and the parameter lists it takes; null: any)
 * that the woven code routes through AliAspectCenter. The flags say what it does: FLAG_BEFORE
 * and FLAG_AFTER run its hooks around the call, FLAG_INTERCEPT replaces the call with
 * whenIntercepted.
 */
public interface IAspectJProcessor {

    int FLAG_BEFORE = 1;
    int FLAG_AFTER = 2;
    int FLAG_INTERCEPT = 4;

    Class getTargetClass();

    String getMethodName();

    List<Class[]> getParameters();

    int getFlags();

    void beforeMethod(JoinPoint joinPoint, Object thisObject);

    void afterMethod(JoinPoint joinPoint, Object thisObject, Object result);

    Object whenIntercepted(JoinPoint joinPoint, Object thisObject);
}
