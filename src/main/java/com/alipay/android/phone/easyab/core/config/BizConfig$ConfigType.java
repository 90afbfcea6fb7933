package com.alipay.android.phone.easyab.core.config;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Norm comes from "easy-ab", Patch from "easy-pt", Rollback from "easy-rb".
 */
public enum BizConfig$ConfigType {
    Norm,
    Patch,
    Rollback;

    BizConfig$ConfigType() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
