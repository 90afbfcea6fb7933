package com.alipay.mobile.nebulax.kernel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The thread an extension's method (or a point's completion action) runs on. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ThreadType {

    /** The kinds of threads: the caller's (SYNC), the main thread (UI) and the worker pools. */
    enum Policy {
        SYNC, UI, URGENT_DISPLAY, URGENT, NORMAL, IO, IDLE
    }

    Policy value() default Policy.SYNC;
}
