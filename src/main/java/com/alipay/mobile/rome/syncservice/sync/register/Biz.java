package com.alipay.mobile.rome.syncservice.sync.register;

/** A biz the sync's server sends data of. */
public final class Biz {

    private Biz() {
    }

    /** Whom a biz's data is for: the logged-in user, or the device. */
    public enum BizDimeEnum {
        USER, DEVICE
    }
}
