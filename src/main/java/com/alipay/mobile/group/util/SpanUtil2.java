/*
 * Appends text to a SpannableStringBuilder and marks only the appended part with a LinkSpan that
 * carries the given ids and listener.
 */
package com.alipay.mobile.group.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public final class SpanUtil2 {
    /**
     * Empty or null text appends nothing and returns false. The span runs from the old end to the
     * new end. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text added later at either edge is not part
     * of the link.
     */
    public static boolean appendClickableText(Context context, SpannableStringBuilder spannableStringBuilder, String str, String str2, String str3, String str4, LinkSpan.ClickListener clickListener) {
        if (TextUtils.isEmpty(str3)) {
            return false;
        }
        spannableStringBuilder.append(str3);
        int length = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new LinkSpan(context, str, str2, str3, str4, clickListener), spannableStringBuilder.length() - str3.length(), length, 33);
        return true;
    }

    /** Appends the user's name as a link that tells the listener of the user. */
    public static boolean appendUserSpan(Context context, SpannableStringBuilder builder, String userId, String logonId, String userName, String avatar, LinkSpan.ClickListener listener) {
        return appendClickableText(context, builder, userId, logonId, userName, avatar, listener);
    }
}
