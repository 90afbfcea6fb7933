package com.alipay.ccrapp.enums;

/** The credit card repayment pages' behaviour events of the new log: the use case id of each click. */
public enum CCRUserBehavorEnum {
    UC_XYKHK_C66,
    UC_XYKHK_C67,
    UC_XYKHK_C68,
    UC_XYKHK_C69,
    UC_XYKHK_C70,
    UC_XYKHK_C71,
    UC_XYKHK_C72,
    XYKHK_1131_1,
    XYKHK_1131_6;

    /** The use case id: the name with '-' for each '_' (UC_XYKHK_C66 is UC-XYKHK-C66). */
    public String getUserCaseId() {
        return name().replace('_', '-');
    }
}
