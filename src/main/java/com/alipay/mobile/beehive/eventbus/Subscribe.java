package com.alipay.mobile.beehive.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (no parameter, or one for the event) that hears the events of the given name
 * once its object is registered; threadMode is a ThreadMode's name ("ui", "current", "background").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    String name();

    String threadMode() default "current";
}
