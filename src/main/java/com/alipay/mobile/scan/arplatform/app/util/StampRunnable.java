/*
 * Base for Runnables that carry a public postcode string, fixed at construction, while subclasses
 * supply run().
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract class StampRunnable implements Runnable {
    public String postcode;

    public StampRunnable(String postcode) {
        this.postcode = postcode;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
