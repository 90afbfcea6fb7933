/*
 * Holds three int constants named after layouts, each distinct, for lookup by name.
 */
package com.alipay.android.phone.rpc.mobilesecurity;

public final class R$layout {
    public static final int feedback_floatlayer_portal = 1375928320;
    public static final int survey_floatlayer = 1375928322;
    public static final int survey_detail = 1375928321;
}
