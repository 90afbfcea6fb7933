/*
 * Offline pay error codes, each pairing a string code with a Chinese description; getByCode maps a
 * code string back to its constant, and IllegalParamException builds its indicator from
 * PARAMS_ILLEGAL.
 */
package com.alipay.android.phone.offlinepay.enums;

/**
 * 错误码
 *
 */
public enum OfflinepayErrorCodeEnum {

    PARAMS_ILLEGAL("PARAMS_ILLEGAL", "参数错误"),
    CARD_UPDATE_FAILED("CARD_UPDATE_FAILED", "二维码更新失败"),
    NEED_VERIFY("NEED_VERIFY", "二维码获取失败"),
    GENERATE_FAILED("GENERATE_FAILED", "二维码生成失败"),
    SYSTEM_ERROR("SYSTEM_ERROR", "系统异常"),
    NETWORK_ERROR("NETWORK_ERROR", "网络异常");

    private String code;

    private String desc;

    private OfflinepayErrorCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so a new code set here applies everywhere and
     * changes what later getByCode calls match.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns null when no constant's code equals the argument, including when the argument is
     * null.
     */
    public static OfflinepayErrorCodeEnum getByCode(String code) {
        for (OfflinepayErrorCodeEnum rpeCodeEnum : values()) {
            if (rpeCodeEnum.getCode().equals(code)) {
                return rpeCodeEnum;
            }
        }
        return null;
    }

}
