/*
 * Reads a user's followed accounts through the shared follow-account DAO and turns each DAO
 * failure into a logged fallback value: 0 for counts, null for lists and single records.
 * preloadPublicAccounts is the one method that does more. It checks the connection type and
 * collects the ids of followed entries typed PUBLIC. It then hands those ids to a PreloadTask on
 * the background executor and records in CacheSet that preloading ran for that user.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.y;

import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.ConnectionUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class FollowAccountBiz2 {
    /**
     * The count methods return 0 when the DAO fails (its DAO declares no SQLException, so it fails unchecked), so a failed read looks the same to callers as
     * having no follows.
     */
    public static long getSubscribeFollowCount(String userId) {
        try {
            return DaoHelper.getFollowAccountInfoDaoInstance().getSubcribeFollowCount(userId);
        } catch (RuntimeException e) {
            LogCatLog.printStackTraceAndMore(e);
            return 0L;
        }
    }

    /**
     * Differs from getSubscribeFollowCount only in which DAO count it asks for; the result and its
     * fallback are handled the same way.
     */
    public static long getFollowCountExcludingSinaNews(String userId) {
        try {
            return DaoHelper.getFollowAccountInfoDaoInstance().getFollowCountExcludeSinaNews(userId);
        } catch (RuntimeException e) {
            LogCatLog.printStackTraceAndMore(e);
            return 0L;
        }
    }

    /**
     * Returns null when the DAO fails, so callers must check for null before using the result.
     */
    public static FollowAccountBaseInfo getFollowAccountBaseInfo2(String userId, String publicId) {
        try {
            FollowAccountBaseInfo info = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(userId, publicId);
            return info;
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("FollowAccountBiz", "get chat list items error ", e);
            return null;
        }
    }

    /**
     * type is handed to the DAO unchanged, while the other show-model reads in this class pass the
     * fixed codes 2 and 3.
     */
    public static long getShowModelCount(String userId, int type) {
        try {
            return DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModelCount(userId, type);
        } catch (RuntimeException e) {
            LogCatLog.printStackTraceAndMore(e);
            return 0L;
        }
    }

    /**
     * Same query as getPublicShowModels but with type code 3 instead of 2. Both return null on
     * a DAO failure.
     */
    public static List<FollowAccountShowModel> getServiceShowModels(String userId) {
        try {
            List<FollowAccountShowModel> follows = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModels(userId, 3);
            return follows;
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("FollowAccountBiz", "get chat list items error ", e);
            return null;
        }
    }

    public static List<FollowAccountShowModel> getPublicShowModels(String userId) {
        try {
            List<FollowAccountShowModel> follows = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModels(userId, 2);
            return follows;
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("FollowAccountBiz", "get chat list items error ", e);
            return null;
        }
    }

    /**
     * Looks up one show model by user id and account id; like the list reads, it logs under the
     * FollowAccountBiz tag and returns null on a DAO failure.
     */
    public static FollowAccountShowModel getFollowAccountShowModel3(String userId, String publicId) {
        try {
            FollowAccountShowModel showModel = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModel(userId, publicId);
            return showModel;
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("FollowAccountBiz", "get chat list items error ", e);
            return null;
        }
    }

    public static void preloadPublicAccounts(String userId) {
        int netType = ConnectionUtil.getConnType(AlipayApplication.getInstance().getApplicationContext());
        // Connection types 1 to 6 end the method before any DB read, so neither a task nor the
        // CacheSet flag is written; type 0 and values above 6 go on.
        if (netType > 0 && netType <= 6) {
            LoggerFactory.getTraceLogger().debug("PP_PPListBiz", "2g网络不执行预加载");
            return;
        }
        LoggerFactory.getTraceLogger().debug("PP_PPListBiz", "开始执行ppchat预加载");
        List<FollowAccountBaseInfo> baseInfos = null;
        try {
            // Type code 2 is the same code FollowAccountQuery uses for flags other than 0 and 2. A
            // DAO failure leaves baseInfos null, and the next check turns that into an early
            // return.
            baseInfos = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(userId, 2);
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("PP_PPListBiz", "exception", e);
        }
        if (baseInfos == null) {
            LoggerFactory.getTraceLogger().debug("PP_PPListBiz", "无关注服务窗，不进行预加载");
            return;
        }
        List<String> publicIds = new ArrayList<>();
        for (FollowAccountBaseInfo info : baseInfos) {
            // Null entries and any follow type other than PUBLIC are skipped, so the task only
            // gets PUBLIC ids; TextUtils.equals also accepts a null followType without throwing.
            if (info != null && TextUtils.equals(info.followType, "PUBLIC")) {
                publicIds.add(info.followObjectId);
                LoggerFactory.getTraceLogger().debug("PP_PPListBiz", "add need preload publicId:" + info.followObjectId);
            }
        }
        PpchatPreloader preloader = new PpchatPreloader();
        // The task is queued only when there is at least one id and userId is non-empty. It runs
        // on the background executor, so this method returns before any network call is made.
        if (!publicIds.isEmpty() && !StringUtils.isEmpty(userId)) {
            BackgroundExecutor.execute(new PreloadTask(preloader, userId, publicIds));
        }
        // Set even when no task was queued, and before a queued task finishes, so the flag marks
        // that this method got past its checks, not that any data was saved.
        CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putBoolean("ppchat_pre_loaded" + userId, true);
    }
}
