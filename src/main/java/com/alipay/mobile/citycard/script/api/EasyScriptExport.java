package com.alipay.mobile.citycard.script.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that scripts may call under the given name (see ScriptInterpreter.registerExports).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EasyScriptExport {
    String name();

    String description() default "";
}
