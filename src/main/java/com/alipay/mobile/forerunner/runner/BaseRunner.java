/*
 * Empty base class that Counter extends; it adds no state or behaviour of its own.
 */
package com.alipay.mobile.forerunner.runner;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @ClassName: BaseRunner
 */
public class BaseRunner {

    public BaseRunner() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

}
