/*
 * Lists the states of a card business flow, from INIT to END, each with a code string and a
 * Chinese description.
 */
package com.alipay.mobile.citycard.action.base;

import com.alipay.android.hackbyte.ClassVerifier;

public enum BizStateEnum {

    INIT("INIT", "开始"),
    BIZ_APPLIED("BIZ_APPLIED", "业务已申请"),
    PAYED("PAYED", "已支付"),
    FAILED("FAILED", "失败"),
    PRE_ISSUED("PRE_ISSUED", "开卡已准备"),
    ISSUED("ISSUED", "已开卡"),
    LOAD("LOAD", "已圈存"),
    NEED_REATTACH_CARD("NEED_REATTACH_CARD", "重新贴卡"),
    UNKNOWN("UNKNOWN", "未知"),
    END("END", "结束");

    private String state;

    private String desc;

    private BizStateEnum(String state, String desc) {
        this.state = state;
        this.desc = desc;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final String getDesc() {
        return desc;
    }

    public final String getState() {
        return state;
    }

    /**
     * Each constant is a single shared instance, so these setters change the state or description
     * seen by every user of the enum for the rest of the process.
     */
    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setState(String state) {
        this.state = state;
    }

}
