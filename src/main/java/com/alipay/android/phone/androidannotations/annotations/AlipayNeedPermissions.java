package com.alipay.android.phone.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only with the given runtime permissions. The generated subclass
 * (the class name with a trailing "_") checks them with {@link
 * com.alipay.android.phone.androidannotations.utils.PermissionUtils}, asks for the missing ones
 * and calls the method once they are granted; on a denial it calls the method named by
 * {@link #denniedCall}, if any.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AlipayNeedPermissions {
    String[] permission();

    String denniedCall() default "";
}
