package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data;

/** The counts of a feed's template actions, which the template keeps as text. */
public final class CommentCounts {

    /** The count the text gives; no text or not a number counts as 0. */
    public static int parseCount(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
