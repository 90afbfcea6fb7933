/*
 * Holds what an entry shows: the latest message, an unread count, a badge style and a summary
 * text.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;

public class TMLifeEntryInfo {
    public static final String BADGE_STYLE_POINT = "point";
    public static final String BADGE_STYLE_NUM = "num";

    public TmLifeDynamicsDetailInfo latestMsg;
    public int unreadCount;
    // "point" or "num"
    public String badgeStyle = BADGE_STYLE_POINT;

    public String msgSummary;

    public TMLifeEntryInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        // Output lists unreadCount first, then badgeStyle and msgSummary in single quotes;
        // latestMsg appears through its own toString, or as null when unset.
        return "TMLifeEntryInfo{" +
                "unreadCount=" + unreadCount +
                ", badgeStyle='" + badgeStyle + '\'' +
                ", latestMsg=" + latestMsg +
                ", msgSummary='" + msgSummary + '\'' +
                '}';
    }
}
