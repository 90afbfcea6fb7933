/*
 * Base for Runnable tasks that carry a postcode string, set at construction and kept for
 * subclasses.
 */
package com.alipay.mobile.scan.arplatform.util;

public abstract class StampRunnable implements Runnable{
    protected String postcode;

    public StampRunnable(String postcode){
        this.postcode = postcode;
    }
}
