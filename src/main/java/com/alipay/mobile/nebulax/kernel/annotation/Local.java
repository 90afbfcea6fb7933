package com.alipay.mobile.nebulax.kernel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a node's interface that a cross-process proxy of the node answers in its own
 * process (on the local copy of the node) rather than sending it to the other process.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Local {
}
