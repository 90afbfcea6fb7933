/*
 * Pairs each fund record type with a code string and a title string resource, and looks a type up
 * by its code.
 */
package com.alipay.mobile.fund.util;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;

public enum RecordTypeEnum {
    /**
     * ALL's code is "newall", so fromCode("all") finds nothing.
     */
    ALL("newall", R.string.fund_show_all),
    PURCHASE("purchase", R.string.fund_transfer_title),
    PROFITS("profits", R.string.fund_income),
    CONSUME("consume", R.string.fund_consumption),
    REDEEM("redeem", R.string.btn_turn_out_fund_text),
    FREEZE("freeze", R.string.fund_freeze);
    
    public final String code;
    public final int titleRes;

    private RecordTypeEnum(String str, int res) {
        this.code = str;
        this.titleRes = res;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Scans the constants in declaration order using a case-sensitive equals. An unknown code, a
     * null code or "Redeem" returns null.
     */
    public static RecordTypeEnum fromCode(String str) {
        for (RecordTypeEnum recordTypeEnum : values()) {
            if (recordTypeEnum.code.equals(str)) {
                return recordTypeEnum;
            }
        }
        return null;
    }
}
