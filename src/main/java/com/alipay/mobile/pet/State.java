/*
 * Enumerates four modes, each constant storing a string identical to its own identifier.
 */
package com.alipay.mobile.pet;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum State {
    SUMMON_SLAM("SUMMON_SLAM"),
    SUMMON_GYROSCOPE("SUMMON_GYROSCOPE"),
    HOME("HOME"),
    SHOT_AND_RECORD("SHOT_AND_RECORD");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and matches name() for every constant.
     */
    private String name;

    private State(String name) {
        this.name = name;
    }
}
