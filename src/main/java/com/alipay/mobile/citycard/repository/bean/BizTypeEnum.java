/*
 * Enumerates the card business operations, each constant pairing a code string identical to its
 * own constant name with a Chinese display label, which callers read through getBizType and
 * getDesc.
 */
package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 业务类型
 */
public enum BizTypeEnum {

    /**
     * 发卡
     */
    BIZ_TYPE_ISSUE("BIZ_TYPE_ISSUE", "开卡"),
    /**
     * 圈存
     */
    BIZ_TYPE_LOAD("BIZ_TYPE_LOAD", "圈存"),
    /**
     * 圈提
     */
    BIZ_TYPE_UNLOAD("BIZ_TYPE_UNLOAD", "圈提"),
    /**
     * 销卡
     */
    BIZ_TYPE_REVOKE("BIZ_TYPE_REVOKE", "销卡"),

    ;

    BizTypeEnum(String bizType, String desc) {
        this.bizType = bizType;
        this.desc = desc;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    private String bizType;
    private String desc;

    public final String getBizType() {
        return bizType;
    }

    public final String getDesc() {
        return desc;
    }

    /**
     * Enum constants are single shared instances, so a setter call changes the value seen by every
     * user of that constant for the rest of the process.
     */
    public final void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }
}
