/*
 * Ways a client-side error can be shown to the user (on the code page, as a toast or as a dialog),
 * each keyed by a string code.
 */
package com.alipay.android.phone.offlinepay.enums;

public enum ClientErrorTypeEnum {

    PAGE("PAGE", "在二维码页面展示"),
    TOAST("TOAST", "在页面展示toast"),
    DIALOG("DIALOG", "在页面展示dialog");

    private String code;

    private String desc;

    private ClientErrorTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order and returns null for an unknown code; a null code also
     * gives null, since equals with a null argument is false.
     */
    public static ClientErrorTypeEnum getByCode(String code) {
        for (ClientErrorTypeEnum rpeCodeEnum : values()) {
            if (rpeCodeEnum.getCode().equals(code)) {
                return rpeCodeEnum;
            }
        }
        return null;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

}
