/*
 * Sorting and formatting helpers for public-service chat message lists. sectionComparator,
 * timeComparator and bTimeComparator order message beans by section, beans newest-first by
 * millisecond timestamp, and chat messages newest-first by bTime. getMonthYearKey turns a
 * millisecond timestamp string into a year-plus-month key, which timeComparator writes onto every
 * bean it compares. getNetErrorTip picks one of three localized network-error strings from an
 * RpcException code.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.db.data.PubSvcMessageBean;

import java.util.Calendar;
import java.util.Comparator;

public final class PPChatMsgHelper {
    /**
     * Sorts ascending by mSection using direct comparisons that return -1, 0 or 1, so beans in the
     * same section keep their relative order under a stable sort.
     */
    public static Comparator<PubSvcMessageBean> sectionComparator = new Comparator<PubSvcMessageBean>() {
        @Override
        public int compare(PubSvcMessageBean pubSvcMessageBean, PubSvcMessageBean pubSvcMessageBean2) {
            return (pubSvcMessageBean.mSection > pubSvcMessageBean2.mSection ? 1 : (pubSvcMessageBean.mSection < pubSvcMessageBean2.mSection ? -1 : 0));
        }
    };

    // Newest first; also fills in each bean's month key as a side effect
    public static Comparator<PubSvcMessageBean> timeComparator = new Comparator<PubSvcMessageBean>() {
        @Override
        public int compare(PubSvcMessageBean pubSvcMessageBean, PubSvcMessageBean pubSvcMessageBean2) {
            // Each mTime must be a decimal millisecond string, because Long.parseLong throws
            // NumberFormatException on null or non-numeric text.
            long parseLong = Long.parseLong(pubSvcMessageBean.mTime);
            long parseLong2 = Long.parseLong(pubSvcMessageBean2.mTime);
            pubSvcMessageBean.mMonthAndYear = PPChatMsgHelper.getMonthYearKey(pubSvcMessageBean.mTime);
            pubSvcMessageBean2.mMonthAndYear = PPChatMsgHelper.getMonthYearKey(pubSvcMessageBean2.mTime);
            // The later timestamp compares as smaller, so it is placed first.
            if (parseLong < parseLong2) {
                return 1;
            }
            return parseLong == parseLong2 ? 0 : -1;
        }
    };

    /**
     * Codes 1, 2, 3 and 7 give the no-connection text and 4 to 6 give the timeout text. Every
     * other code, including 0 and negatives, gives the generic retry text.
     */
    public static String getNetErrorTip(RpcException rpcException, Context context) {
        switch (rpcException.getCode()) {
            case 0:
            case 8:
            case 9:
            case 13:
            case 14:
                return context.getString(ResourceIds.StringRes2.pub_net_error_retry_tip);
            case 1:
            case 2:
            case 3:
            case 7:
                return context.getString(ResourceIds.StringRes2.pub_net_no_connect);
            case 4:
            case 5:
            case 6:
                return context.getString(ResourceIds.StringRes2.pub_net_connect_time_out);
            default:
                return context.getString(ResourceIds.StringRes2.pub_net_error_retry_tip);
        }
    }

    /**
     * Calendar field 1 is YEAR and field 2 is the zero-based MONTH, so one is added. The two
     * numbers are joined without separator or padding: month index 0 appends "1" and index 11
     * appends "12". The default time zone applies.
     */
    public static String getMonthYearKey(String str) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(Long.parseLong(str));
        return new StringBuilder().append(instance.get(1)).append(instance.get(2) + 1).toString();
    }

    public static final Comparator<PublicChatMessage> bTimeComparator = new Comparator<PublicChatMessage>() {
        @Override
        public int compare(PublicChatMessage publicChatMessage, PublicChatMessage publicChatMessage2) {
            return (publicChatMessage.bTime < publicChatMessage2.bTime ? 1 : (publicChatMessage.bTime > publicChatMessage2.bTime ? -1 : 0));
        }
    };
}
