package com.ali.user.mobile.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an RPC facade method whose calls are timed and logged (RpcMonitorInvocationHandler): the
 * behaviour log's user case and seed, the operation type, the result field logged as the first
 * parameter and the result fields logged as extra parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcMonitor {

    /** The behaviour log's event type: event, clicked or openPage. */
    String behavior() default "event";

    String userCaseId();

    String seedId();

    String operationType() default "";

    String param1() default "";

    String[] externalParams() default {};

    /** How the result's status is read: the kind of result object. */
    int resultType() default 0;
}
