/*
 * Keeps per-user timeline sync markers in social shared-preferences store 6: the last feed id, the
 * friend feed list's last update time, and a one-way transport flag. Every key is a fixed prefix
 * plus the current user id from BaseHelperUtil, so accounts on one device keep separate values,
 * and each setter commits at once.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.data;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

public class FriendDataSpOp {
    public static void setLastFeedId(String id) {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);

        // Null is stored as "", so getLastFeedId returns "" both for null and for a key that was
        // never written.
        sp.putString("last_feed_id" + BaseHelperUtil.obtainUserId(),
            id == null ? "" : id);
        SocialLogger.info("tmFriendDataSpOp", "update lastFeedId to " + id);
        sp.commit();
    }

    public static String getLastFeedId() {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);

        String lastFeedId = sp.getString(
            "last_feed_id" + BaseHelperUtil.obtainUserId(), "");
        return lastFeedId;
    }

    public static void setLastUpdateTime(Long lastUpdateTimeTL) {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);
        String userId = BaseHelperUtil.obtainUserId();
        // A null time leaves the previous value in place; getLastUpdateTime returns 0 until one is
        // stored.
        if (lastUpdateTimeTL == null) {
            SocialLogger.info("tmFriendDataSpOp", "服务端没有下发 朋友动态列表更新时间");
        } else {
            sp.putLong("f_last_update_time" + userId, lastUpdateTimeTL);
            SocialLogger.info("tmFriendDataSpOp", "update lastUpdateTime to " + lastUpdateTimeTL);
            sp.commit();
        }
    }

    public static long getLastUpdateTime() {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);

        long lastUpdateTime = sp.getLong(
            "f_last_update_time" + BaseHelperUtil.obtainUserId(), 0L);
        return lastUpdateTime;
    }

    public static void setAlreadyTransport() {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);
        // Only ever written as true; nothing here resets it, so hasTransport stays false until
        // this is called for the current user.
        sp.putBoolean("f_feed_fail_trans" + BaseHelperUtil.obtainUserId(), true);
        sp.commit();
    }

    public static boolean hasTransport() {
        APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(6);

        boolean hasTrans = sp.getBoolean(
            "f_feed_fail_trans" + BaseHelperUtil.obtainUserId(), false);
        return hasTrans;
    }
}
