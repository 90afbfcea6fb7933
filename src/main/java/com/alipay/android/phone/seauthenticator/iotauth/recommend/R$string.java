/*
 * String resource ids with package byte 0x3f and type byte 0x05. The fourteen entries cover 0x00
 * to 0x0d once each, declared out of order.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

public final class R$string
{

    public static final int face_cancel = 0x3f050000;
    public static final int face_password = 0x3f050001;
    /**
     * face_auth_fail holds the highest entry, 0x0d, although it is declared third, while
     * fp_auth_cancel, declared last, holds 0x02.
     */
    public static final int face_auth_fail = 0x3f05000d;
    public static final int fp_auth_failure = 0x3f050003;
    public static final int fp_auth_need_upgrade = 0x3f050004;
    public static final int fp_auth_not_match = 0x3f050005;
    public static final int fp_auth_over_count = 0x3f050006;
    public static final int fp_auth_processing = 0x3f050007;
    public static final int fp_auth_start_title = 0x3f050008;
    public static final int fp_auth_success = 0x3f05000a;
    public static final int fp_auth_succ_uploading = 0x3f050009;
    public static final int fp_auth_timeout = 0x3f05000b;
    public static final int fp_auth_title_reset_pwd = 0x3f05000c;
    public static final int fp_auth_cancel = 0x3f050002;
}
