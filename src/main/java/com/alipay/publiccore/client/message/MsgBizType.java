/*
 * Lists the message categories, each tied to a string code that both toString and getCode return;
 * fromString maps a code back to its constant and falls back to UNKNOWN.
 */
package com.alipay.publiccore.client.message;

public enum MsgBizType {
    UNKNOWN(""), CUSTOM("custom"), WELCOME("welcome"), MENU("menu"), SINGLE_TEMPLE("singleTemple"), RECOMMEND("recommendTemplate"), FEEDS("feeds"), CHAT("chat"), CC("comment");

    private MsgBizType(String code) {
        this.code = code;
    }

    private String code;

    @Override
    public final String toString() {
        return this.code;
    }

    public final String getCode() {
        return code;
    }

    /**
     * Matches ignoring case, so "FEEDS" and "feeds" both give FEEDS; null or unmatched input falls
     * through to UNKNOWN.
     */
    public static MsgBizType fromString(String code) {
        for (MsgBizType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
