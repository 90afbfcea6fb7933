/*
 * Pairs an event key with a map of values and prints both in toString; if PatchProxy reports the
 * call as supported, its result is returned instead of that text.
 */
package com.alipay.mobile.ar.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Map;

public class ARJSEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public Map<String, Object> value;

    public ARJSEvent(String str, Map<String, Object> map) {
        this.key = str;
        this.value = map;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ARJSEvent{key='" + this.key + "', value=" + this.value + '}';
    }
}
