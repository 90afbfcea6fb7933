package com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation;

import com.alipay.mobile.nebulax.kernel.node.Node;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds the parameter to the calling node or its nearest ancestor of that type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingNode {

    Class<? extends Node> value();
}
