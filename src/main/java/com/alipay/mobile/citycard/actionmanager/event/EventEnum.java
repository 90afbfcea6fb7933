/*
 * Enumerates the stages of a card business flow (start, apply, payment, load, reattach, issue,
 * end) as constants that each carry a string code and a description. Code and description are set
 * by the constructor and can be changed later through the setters.
 */
package com.alipay.mobile.citycard.actionmanager.event;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 业务事件枚举
 */
public enum EventEnum {
    START("START", "业务开始"),
    APPLY_SUCCESS("APPLY_SUCCESS", "业务申请成功"),
    APPLY_FAILURE("APPLY_FAILURE", "业务申请失败"),
    PAYMENT_SUCCESS("PAYMENT_SUCCESS", "支付成功"),
    PAYMENT_FAILURE("PAYMENT_FAILURE", "支付失败"),
    LOAD_RETRY("LOAD_RETRY", "圈存重试"),
    REATTACH_CARD("REATTACH_CARD", "重新贴卡"),
    LOAD_SUCCESS("LOAD_SUCCESS", "圈存成功"),
    LOAD_FAILURE("LOAD_FAILURE", "圈存失败"),
    LOAD_UNKNOWN("LOAD_UNKNOWN", "圈存未知"),
    PRE_ISSUE_SUCCESS("PRE_ISSUE_SUCCESS", "开卡准备成功"),
    PRE_ISSUE_FAILURE("PRE_ISSUE_FAILURE", "开卡准备失败"),
    ISSUE_SUCCESS("ISSUE_SUCCESS", "开卡成功"),
    ISSUE_UNKNOWN("ISSUE_UNKNOWN", "开卡未知"),
    ISSUE_FAILURE("ISSUE_FAILURE", "开卡失败"),
    END("EDN", "业务结束"),
    ;
    /**
     * Callers that match events by string should compare against this code rather than the
     * constant's name(), since the two are separate values.
     */
    private String code;

    private String desc;

    private EventEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
        // Boolean.FALSE unboxes to false, so this block never runs; it only references
        // ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    final public String getCode() {
        return code;
    }

    final public String getDesc() {
        return desc;
    }

    /**
     * Each enum constant is a single shared instance, so setting its code or description changes
     * it for every user of that constant in the process.
     */
    final public void setCode(String code) {
        this.code = code;
    }

    final public void setDesc(String desc) {
        this.desc = desc;
    }
}
