/*
 * Keeps one StrangerIgnore row per userId in table ignore_stranger of the per-user encrypted
 * contact database, holding the accept flag, request source and ignore time for stranger requests.
 * newStrangerRequest and deleteStrangerRequest write whole lists synchronously inside batch tasks,
 * and queryStrangerIgnoreForId reads a single row. The set and update methods post their
 * read-modify-write to an IO thread pool and return at once; with isReject, setStrangerAcceptFlag
 * also removes the user through RecommendationFriendDaoOp. Database errors are logged and
 * swallowed.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.StrangerIgnore;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 陌生人请求忽略用户
 */

public class StrangerIgnoreDaoOp implements DaoOpBase  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ContactEncryptOrmliteHelper helper;

    private Dao<StrangerIgnore, String> dao;

    /**
     * IO executor from the framework's TaskScheduleService; the asynchronous methods below run on
     * it, so a read issued right after one of them may still see the old row.
     */
    private final ThreadPoolExecutor executor;

    public StrangerIgnoreDaoOp(String userId) {
        helper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (helper != null) {
            dao = helper.getDbDao(StrangerIgnore.class, "ignore_stranger");
        }
        // Looked up by interface name from the running application's service registry.
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        SocialLogger.info("cm", "StrangerIgnoreDaoOp");
    }

    @Override
    public boolean checkIsGood() {
        // True only when both the per-user helper and the table's dao were obtained.
        return helper != null && dao != null;
    }

    /**
     * Does not remove rows: for each request it sets showAcceptFlag to false and clears
     * requestSource on the row matching userId, leaving the row and its ignoreAddTime in place. A
     * userId with no row is left unchanged.
     */
    public void deleteStrangerRequest(final List<StrangerIgnore> requests) {
        if (!PatchProxy.proxy(new Object[]{requests}, this, changeQuickRedirect, false, "deleteStrangerRequest(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                dao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Void call() throws Exception {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            return null;
                        }
                        UpdateBuilder<StrangerIgnore, String> updateBuilder = dao.updateBuilder();
                        // Each pass issues one UPDATE limited to the current request's userId.
                        for (StrangerIgnore strangerIgnore: requests) {
                            updateBuilder.where().eq("userId", strangerIgnore.userId);
                            updateBuilder.updateColumnValue("showAcceptFlag", false);
                            updateBuilder.updateColumnValue("requestSource", "");
                            updateBuilder.update();
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Upserts each request: an existing row gets showAcceptFlag and requestSource overwritten
     * while keeping its other columns, and a new userId is inserted whole. For example, with a
     * stored row for user A and none for B, the update changes A and createIfNotExists then skips
     * it, while B's update matches no row and createIfNotExists inserts B.
     */
    public void newStrangerRequest(final List<StrangerIgnore> requests) {
        if (!PatchProxy.proxy(new Object[]{requests}, this, changeQuickRedirect, false, "newStrangerRequest(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                dao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Void call() throws Exception {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            return null;
                        }
                        UpdateBuilder<StrangerIgnore, String> updateBuilder = dao.updateBuilder();
                        for (StrangerIgnore strangerIgnore: requests) {
                            updateBuilder.where().eq("userId", strangerIgnore.userId);
                            updateBuilder.updateColumnValue("showAcceptFlag", strangerIgnore.showAcceptFlag);
                            updateBuilder.updateColumnValue("requestSource", strangerIgnore.requestSource);
                            updateBuilder.update();
                            // Runs after the update, so a missing row is created from the full
                            // object and an existing row is left as just updated.
                            dao.createIfNotExists(strangerIgnore);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Returns null both when no row exists for userId and when the query fails.
     */
    public StrangerIgnore queryStrangerIgnoreForId(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "queryStrangerIgnoreForId(java.lang.String)", new Class[]{String.class}, StrangerIgnore.class);
        if (proxyResult.isSupported) {
            return (StrangerIgnore) proxyResult.result;
        }
        try {
            return dao.queryForId(userId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Runs on the executor and returns before the write happens. If no row exists, it creates one
     * holding only userId and the flag; otherwise only showAcceptFlag changes.
     */
    public void setStrangerAcceptFlag(final String userId, final boolean showAcceptFlag, final boolean isReject) {
        // The two booleans are passed to PatchProxy boxed as Byte values 1 or 0.
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(showAcceptFlag ? (byte) 1 : (byte) 0), new Byte(isReject ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setStrangerAcceptFlag(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            StrangerIgnore strangerIgnore = dao.queryForId(userId);
                            if (strangerIgnore == null) {
                                strangerIgnore = new StrangerIgnore();
                                strangerIgnore.userId = userId;
                            }
                            strangerIgnore.showAcceptFlag = showAcceptFlag;
                            dao.createOrUpdate(strangerIgnore);
                        } catch (Exception e) {
                            SocialLogger.error("cm", e);
                        }
                        // Runs even when the write above failed, since that catch only logs.
                        if (isReject) {
                            // Takes the cached RecommendationFriendDaoOp and passes the rejected
                            // userId to deleteFriendsAndUpdateRecent as a one-element list.
                            RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
                            List<String> stringList = new ArrayList<>(1);
                            stringList.add(userId);
                            recommendationFriendDaoOp.deleteFriendsAndUpdateRecent(stringList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Upsert of ignoreAddTime on the executor: a missing row is created holding only userId and
     * the time.
     */
    public void setStrangerIgnoreTime(final String userId, final long ignoreAddTime) {
        if (!PatchProxy.proxy(new Object[]{userId, new Long(ignoreAddTime)}, this, changeQuickRedirect, false, "setStrangerIgnoreTime(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            StrangerIgnore strangerIgnore = dao.queryForId(userId);
                            if (strangerIgnore == null) {
                                strangerIgnore = new StrangerIgnore();
                                strangerIgnore.userId = userId;
                            }
                            strangerIgnore.ignoreAddTime = ignoreAddTime;
                            dao.createOrUpdate(strangerIgnore);
                        } catch (Exception e) {
                            SocialLogger.error("cm", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike setStrangerIgnoreTime, this only changes an existing row; if userId has no row,
     * nothing is written.
     */
    public void updateStrangerIgnoreTime(final String userId, final long ignoreAddTime) {
        if (!PatchProxy.proxy(new Object[]{userId, new Long(ignoreAddTime)}, this, changeQuickRedirect, false, "updateStrangerIgnoreTime(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            StrangerIgnore strangerIgnore = dao.queryForId(userId);
                            if (strangerIgnore != null) {
                                strangerIgnore.ignoreAddTime = ignoreAddTime;
                                dao.createOrUpdate(strangerIgnore);
                            }
                        } catch (Exception e) {
                            SocialLogger.error("cm", e);
                        }
                    }
                }
            });

        }

    }
}
