package com.alipay.android.phone.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that holds a framework service: the generated subclass (the class name with a
 * trailing "_") looks the service up by the field's type (MicroServiceUtil.getMicroService) and
 * sets the field before the views are bound.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AlipayMicroService {
}
