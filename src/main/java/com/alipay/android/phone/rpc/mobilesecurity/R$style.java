/*
 * Holds a single int constant named after the survey activity style.
 */
package com.alipay.android.phone.rpc.mobilesecurity;

public final class R$style {
    public static final int SurveyActivity = 1376124928;
}
