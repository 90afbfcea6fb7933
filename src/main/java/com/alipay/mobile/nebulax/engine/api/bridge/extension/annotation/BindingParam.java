package com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the parameter to the call's parameter of that name (the first of the names present), or
 * to the default when it is missing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {

    String[] value();

    boolean required() default false;

    String stringDefault() default "";

    boolean booleanDefault() default false;

    int intDefault() default 0;

    long longDefault() default 0L;

    double doubleDefault() default 0d;
}
