package com.alipay.android.launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The guide for users who miss the voice notice of a collected payment: what it found about this
 * user, kept on the device. A user is a "problem user" by a process issue when the notices came
 * late because the client's process was not running, by a volume issue when the sound was off;
 * each flag keeps the time it was last updated. A user never checked has neither flag (time 0).
 */
public class CollectPaymentGuider {
    private static final String PREFS = "collect_payment_guider";
    private static final String KEY_PROCESS_ISSUE = "process_issue";
    private static final String KEY_PROCESS_ISSUE_TIME = "process_issue_update_time";
    private static final String KEY_VOLUME_ISSUE = "volume_issue";
    private static final String KEY_VOLUME_ISSUE_TIME = "volume_issue_update_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isProblemUserByProcessIssue(Context context) {
        return prefs(context).getBoolean(KEY_PROCESS_ISSUE, false);
    }

    public static boolean isProblemUserByVolumeIssue(Context context) {
        return prefs(context).getBoolean(KEY_VOLUME_ISSUE, false);
    }

    public static long getProcessIssueUpdateTime(Context context) {
        return prefs(context).getLong(KEY_PROCESS_ISSUE_TIME, 0L);
    }

    public static long getVolumeIssueUpdateTime(Context context) {
        return prefs(context).getLong(KEY_VOLUME_ISSUE_TIME, 0L);
    }
}
