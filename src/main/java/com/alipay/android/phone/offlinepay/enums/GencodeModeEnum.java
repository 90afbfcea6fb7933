package com.alipay.android.phone.offlinepay.enums;

/**
 * 二维码展示模式
 *
 */
public enum GencodeModeEnum {

    DIRECT_SHOW("DIRECT_SHOW", "直接展示二维码模式"),
    REDIRECT_SHOW("REDIRECT_SHOW", "跳转到其他地址展示二维码模式");

    private String code;
    private String desc;

    private GencodeModeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Getter method for property <tt>code</tt>.
     *
     * @return property value of code
     */
    public final String getCode() {
        return code;
    }

    /**
     * Setter method for property <tt>code</tt>.
     *
     * @param code value to be assigned to property code
     */
    public final void setCode(String code) {
        // This changes the single shared constant, so after a call getByCode matches the new code
        // and no longer the original one.
        this.code = code;
    }

    /**
     * Getter method for property <tt>desc</tt>.
     *
     * @return property value of desc
     */
    public final String getDesc() {
        return desc;
    }

    /**
     * Setter method for property <tt>desc</tt>.
     *
     * @param desc value to be assigned to property desc
     */
    public final void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 根据code获取枚举实现
     */
    public static GencodeModeEnum getByCode(String code) {
        // Case-sensitive exact match. An unknown or null code returns null, so callers must handle
        // a missing mode.
        for (GencodeModeEnum rpeCodeEnum : values()) {
            if (rpeCodeEnum.getCode().equals(code)) {
                return rpeCodeEnum;
            }
        }
        return null;
    }
}
