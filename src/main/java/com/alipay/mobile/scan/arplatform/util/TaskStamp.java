/*
 * Keeps a current stamp string, city, that marks one round of work. produceCity sets a base from
 * the class's simple name plus the current millisecond time and sets city to that base with "_0".
 * addPostcode advances the round and rebuilds city, so earlier stamps stop matching, and
 * belongsTheZone compares a code with the current stamp. Example: class Scan at time 1000 gives
 * "Scan(1000)_0", then "Scan(1000)_1".
 */
package com.alipay.mobile.scan.arplatform.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class TaskStamp {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String baseCode;
    private volatile String city;
    private volatile int round;

    public TaskStamp() {
    }

    public void addPostcode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addPostcode()", new Class[0], Void.TYPE).isSupported) {
            // With no base, before any produceCity with a class or after produceCity(null), the
            // call does nothing.
            if (this.baseCode == null) {
                return;
            }
            this.round++;
            this.city = this.baseCode + "_" + this.round;
        }
    }

    public boolean belongsTheZone(String zoneCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zoneCode}, this, changeQuickRedirect, false, "belongsTheZone(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            // A null current stamp never matches, not even a null zoneCode.
            return this.city == null ? false : TextUtils.equals(this.city, zoneCode);
        } else {
            return ((Boolean)proxyResult.result).booleanValue();
        }
    }

    public String getCity() {
        return this.city;
    }

    public void produceCity(Class clazz) {
        if (!PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, "produceCity(java.lang.Class)", new Class[]{Class.class}, Void.TYPE).isSupported) {
            if (clazz == null) {
                this.round = 0;
                this.baseCode = null;
                this.city = null;
            } else {
                this.round = 0;
                this.baseCode = clazz.getSimpleName() + "(" + System.currentTimeMillis() + ")";
                this.city = this.baseCode + "_0";
            }
        }
    }
}
