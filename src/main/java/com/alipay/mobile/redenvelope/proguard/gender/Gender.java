/*
 * Pairs each gender option with a numeric code and a text label; Default and All share code 0, and
 * Unknown and Default share the empty label.
 */
package com.alipay.mobile.redenvelope.proguard.gender;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum Gender {
    Unknown(-1, ""),
    Default(0, ""),
    Women(1, "f"),
    Men(2, "m"),
    Friend(3, "friend"),
    All(0, "all"),;
    public static ChangeQuickRedirect quickRedirect;
    private int code;
    public String label;

    private Gender(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
