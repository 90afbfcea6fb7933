package com.alipay.mobile.nebulax.kernel.remote;

/** What a cross-process call gave: the called method's value, or the Throwable it failed with. */
public class RemoteCallResult {

    private final Object value;

    public RemoteCallResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
