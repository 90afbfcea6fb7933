package com.alipay.mobile.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.SourceLocation;

import java.util.Arrays;

/**
 * An intercepted call: its pointcut (the method's name), the class that declares the method, the
 * object it was called on, its arguments, and after it ran, its result.
 */
public class AspectPointcutEntity<T> {

    public String pointcut;
    public String declaringType;
    public T target;
    public Object[] params;
    public Object result;
    private JoinPoint joinPoint;

    @SuppressWarnings("unchecked")
    public static AspectPointcutEntity obtainByJointPoint(JoinPoint joinPoint) {
        AspectPointcutEntity<Object> entity = new AspectPointcutEntity<Object>();
        entity.joinPoint = joinPoint;
        Signature signature = joinPoint == null ? null : joinPoint.getSignature();
        entity.pointcut = signature == null ? "" : signature.getName();
        entity.declaringType = signature == null ? "" : signature.getDeclaringTypeName();
        entity.target = joinPoint == null ? null : joinPoint.getTarget();
        entity.params = joinPoint == null ? new Object[0] : joinPoint.getArgs();
        return entity;
    }

    /** The arguments, as text. */
    public String getParams() {
        return Arrays.toString(params);
    }

    /** Where the call was made (file:line), or "". */
    public String getSource() {
        SourceLocation location = joinPoint == null ? null : joinPoint.getSourceLocation();
        return location == null ? "" : location.getFileName() + ":" + location.getLine();
    }

    /** The called method's signature and where it was called from. */
    public String getSignatureSource() {
        Signature signature = joinPoint == null ? null : joinPoint.getSignature();
        return (signature == null ? pointcut : signature.toShortString()) + "@" + getSource();
    }

    public String toShortString() {
        return joinPoint == null ? String.valueOf(pointcut) : joinPoint.toShortString();
    }

    public String toLongString() {
        return joinPoint == null ? String.valueOf(pointcut) : joinPoint.toLongString();
    }
}
