/*
 * Holds one message summary and sorts summaries newest first by msgTime.
 */
package com.alipay.android.phone.publicplatform.common.model;

public class LifeSummaryInfo implements Comparable {

    public String msgId;

    public String title;

    public String content;

    public String imgUrl;

    public String isRead;

    public long msgTime;

    public int compareTo(Object other) {

        // Starts at -1 and stays there when other is not a LifeSummaryInfo, including null, so
        // this object then sorts ahead of it.
        int result = -1;

        if (other instanceof LifeSummaryInfo) {

            LifeSummaryInfo otherObj = (LifeSummaryInfo) other;

            if (this.msgTime > otherObj.msgTime) {

                result = -1;

            } else if (this.msgTime < otherObj.msgTime) {

                result = 1;

            } else {

                result = 0;

            }

        }

        return result;
    }
}
