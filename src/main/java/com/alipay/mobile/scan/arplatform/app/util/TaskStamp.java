/*
 * Keeps a current stamp string so that holders of an older one can tell it is stale: produceCity
 * starts a new base, addPostcode advances the round, and belongsTheZone compares a string with the
 * current stamp.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

public class TaskStamp {
    private String baseCode;
    private volatile String city;
    private volatile int round;

    public TaskStamp() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public void addPostcode() {
        if (this.baseCode == null) {
            return;
        }
        this.round++;
        this.city = this.baseCode + "_" + this.round;
    }

    public boolean belongsTheZone(String addr) {
        return this.city != null && TextUtils.equals(this.city, addr);
    }

    public void produceCity(Class<? extends Object> city) {
        if (city == null) {
            this.round = 0;
            this.baseCode = null;
            this.city = null;
            return;
        }
        this.round = 0;
        // E.g. a class named Foo at 1234 ms gives "Foo(1234)_0"; after one addPostcode the stamp
        // is "Foo(1234)_1" and "Foo(1234)_0" no longer matches.
        this.baseCode = city.getSimpleName() + "(" + System.currentTimeMillis() + ")";
        this.city = this.baseCode + "_0";
    }

    public String getCity() {
        return this.city;
    }
}
