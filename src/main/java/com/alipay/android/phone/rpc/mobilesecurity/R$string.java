/*
 * Holds int constants named after strings: survey prompts, feedback texts, and long and short
 * labels for four shortcuts.
 */
package com.alipay.android.phone.rpc.mobilesecurity;

public final class R$string {
    /**
     * Being static final ints, these are copied into calling code at compile time, so changing one
     * means recompiling those callers.
     */
    public static final int continue_survey = 1375993857;
    public static final int exit_survey = 1375993858;
    public static final int exit_survey_tip = 1375993859;
    public static final int feedback_share = 1375993860;
    public static final int screen_shot = 1375993862;
    public static final int shortcut_barcode_longlabel = 1375993863;
    public static final int shortcut_barcode_shortlabel = 1375993864;
    public static final int shortcut_payee_longlabel = 1375993865;
    public static final int shortcut_payee_shortlabel = 1375993866;
    public static final int shortcut_scan_longlabel = 1375993867;
    public static final int shortcut_scan_shortlabel = 1375993868;
    public static final int shortcut_transfer_longlabel = 1375993869;
    public static final int shortcut_transfer_shortlabel = 1375993870;
    public static final int start_survey = 1375993871;
    public static final int survey_title = 1375993872;
    /**
     * These two values sit below every constant listed above, so declaration order does not follow
     * value order.
     */
    public static final int feedback_feedback = 1375993856;
    public static final int feedback_wechat_not_installed = 1375993861;
}
