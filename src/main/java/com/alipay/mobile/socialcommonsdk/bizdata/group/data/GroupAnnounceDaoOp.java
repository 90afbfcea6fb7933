/*
 * Records for each group and each discussion whether its announcement has been read and whether
 * its announcement bar has been shown. Each record is a DataRelation row with mimeType "9": data1
 * holds the group or discussion id, data2 holds the read flag and data3 holds the bar-shown flag.
 * Group rows live in "gpannounce_relation" through the contact helper, and discussion rows live in
 * "disannounce_relation" through the discussion helper; both helpers are opened for one ownerId.
 * The public mark methods delegate to markRead or markAnnBarHadShow, which query and then write
 * inside one callBatchTasks call, and the query methods turn the first matching row into a pair of
 * booleans. Exceptions are logged and not thrown, and every method first gives PatchProxy a chance
 * to supply the result.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.DiscussionContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 管理群/讨论组公告
 *
 */
public class GroupAnnounceDaoOp implements DaoOpBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-owner database helpers; checkIsGood reports whether both could be obtained.
     */
    private final ContactEncryptOrmliteHelper contactHelper;
    private final DiscussionContactEncryptOrmliteHelper discussionHelper;
    /**
     * Set once from the constructor; stays null when its helper is null.
     */
    private Dao<DataRelation, Integer> groupRelationDao;
    private Dao<DataRelation, Integer> discussionRelationDao;

    public GroupAnnounceDaoOp(String ownerId) {
        contactHelper = ContactEncryptOrmliteHelper.getInstance(ownerId);
        discussionHelper = DiscussionContactEncryptOrmliteHelper.getInstance(ownerId);
        // Must run after both helpers are assigned, because each init method reads its helper.
        initContactRelationDao();
        initDiscussionRelationDao();
    }

    private void initContactRelationDao() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "initContactRelationDao()", new Class[] {},
                Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The null check means the DAO is fetched only once, even if this is called again.
        if (groupRelationDao == null && contactHelper != null) {
            groupRelationDao = contactHelper.getDbDao(DataRelation.class, "gpannounce_relation");
        }
    }

    private void initDiscussionRelationDao() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "initDiscussionRelationDao()", new Class[] {},
                Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (discussionRelationDao == null && discussionHelper != null) {
            discussionRelationDao = discussionHelper.getDbDao(DataRelation.class, "disannounce_relation");
        }
    }

    /**
     * 查找数据
     * @throws SQLException
     */
    private DataRelation queryAnnounceData(Dao<DataRelation, Integer> dao, String groupOrDisId) throws SQLException {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dao, groupOrDisId }, this, changeQuickRedirect, false, "queryAnnounceData(com.j256.ormlite.dao.Dao,java.lang.String)",
                new Class[] { Dao.class, String.class }, DataRelation.class);
        DataRelation result = null;
        if (proxyResult.isSupported) {
            result = (DataRelation) proxyResult.result;
        } else {
            // Matches on the announce mime type and the id; if several rows match, only the first
            // is used, and null is returned when none match.
            List<DataRelation> itList = dao.queryBuilder().where().eq("mimeType", "9").and().eq("data1", groupOrDisId).query();
            if (itList != null && !itList.isEmpty()) {
                result = itList.get(0);
            }
        }
        return result;
    }

    private void markRead(Dao<DataRelation, Integer> dao, final String groupOrDisId, final boolean read) throws Exception {
        // The boolean is passed to the proxy boxed as a Byte, 1 for true and 0 for false.
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dao, groupOrDisId, new Byte(read ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "markRead(com.j256.ormlite.dao.Dao,java.lang.String,boolean)",
                new Class[] { Dao.class, String.class, Boolean.TYPE }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The lookup and the write run together inside one ORMLite batch callable, so each mark is
        // a single query-then-write step on the given DAO.
        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "call()", new Class[] {}, Void.class);
                Void result = null;
                if (proxyResult.isSupported) {
                    result = (Void) proxyResult.result;
                } else {

                    DataRelation entity = queryAnnounceData(dao, groupOrDisId);
                    // Marking read upserts the row with both flags "1", since reading the
                    // announcement implies the bar was shown. Unmarking deletes the whole row, so
                    // a later query returns false for both flags.
                    if (read) {
                        if (entity == null) {
                            entity = new DataRelation();
                        }
                        entity.mimeType = "9";
                        entity.data1 = groupOrDisId;
                        entity.data2 = "1";
                        entity.data3 = "1";// 公告条已展示
                        dao.createOrUpdate(entity);
                    } else if (!read) {
                        if (entity != null) {
                            dao.delete(entity);
                        }
                    }

                }
                return result;
            }
        });
    }

    private void markAnnBarHadShow(Dao<DataRelation, Integer> dao, final String groupOrDisId) throws Exception {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dao, groupOrDisId }, this, changeQuickRedirect, false, "markAnnBarHadShow(com.j256.ormlite.dao.Dao,java.lang.String)",
                new Class[] { Dao.class, String.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "call()", new Class[] {}, Void.class);
                Void result = null;
                if (proxyResult.isSupported) {
                    result = (Void) proxyResult.result;
                } else {

                    DataRelation entity = queryAnnounceData(dao, groupOrDisId);
                    // Only a new row gets data2 "0", so showing the bar never marks it read; an
                    // existing row keeps its read flag. Example: after an unmark deletes the row,
                    // showing the bar writes data2 "0" and data3 "1", which the query turns into
                    // [false, true].
                    if (entity == null) {
                        entity = new DataRelation();
                        entity.data2 = "0";
                    }
                    entity.mimeType = "9";
                    entity.data1 = groupOrDisId;
                    entity.data3 = "1";// 公告条已展示
                    dao.createOrUpdate(entity);

                }
                return result;
            }
        });
    }

    @Override
    public boolean checkIsGood() {
        // Only the helpers are checked, not the DAOs derived from them.
        return contactHelper != null && discussionHelper != null;
    }

    /**
     * 标记讨论组公告已展示
     * @param discussionId
     */
    public void markDiscussionAnnBarHadRead(String discussionId) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { discussionId }, this, changeQuickRedirect, false, "markDiscussionAnnBarHadRead(java.lang.String)",
                new Class[] { String.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Failures are logged under "cm" and swallowed, so the caller gets no signal that the
        // write did not happen.
        try {
            markAnnBarHadShow(discussionRelationDao, discussionId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记讨论组公告已读
     * @param discussionId
     * @param markRead
     */
    public void markDiscussionAnnounceHadRead(String discussionId, boolean markRead) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { discussionId, new Byte(markRead ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "markDiscussionAnnounceHadRead(java.lang.String,boolean)",
                new Class[] { String.class, Boolean.TYPE }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        try {
            markRead(discussionRelationDao, discussionId, markRead);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记群公告已展示
     * @param groupId
     */
    public void markGroupAnnBarHadShow(String groupId) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { groupId }, this, changeQuickRedirect, false, "markGroupAnnBarHadShow(java.lang.String)",
                new Class[] { String.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        try {
            markAnnBarHadShow(groupRelationDao, groupId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记群公告已读
     * @param groupId
     * @param markRead
     */
    public void markGroupAnnounceHadRead(String groupId, boolean markRead) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { groupId, new Byte(markRead ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "markGroupAnnounceHadRead(java.lang.String,boolean)",
                new Class[] { String.class, Boolean.TYPE }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        try {
            markRead(groupRelationDao, groupId, markRead);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * @param discussionId
     * @return[0] 是否已读公告<br>
     * [1] 是否展示过公告条
     */
    public boolean[] queryDiscussionAnnounceHadRead(String discussionId) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { discussionId }, this, changeQuickRedirect, false, "queryDiscussionAnnounceHadRead(java.lang.String)",
                new Class[] { String.class }, boolean[].class);
        boolean[] result = null;
        if (proxyResult.isSupported) {
            result = (boolean[]) proxyResult.result;
        } else {

            // Both flags default to false, so a missing row or a failed query returns [false,
            // false].
            boolean[] ret = new boolean[2];
            try {
                DataRelation entity = queryAnnounceData(discussionRelationDao, discussionId);

                // Any value other than "0", including null, counts as true; a row whose data2 is
                // null therefore reports read.
                ret[0] = entity != null && !TextUtils.equals("0", entity.data2);
                ret[1] = entity != null && !TextUtils.equals("0", entity.data3);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            result = ret;
        }
        return result;
    }

    /**
     * @param groupId
     * @return[0] 是否已读公告<br>
     * [1] 是否展示过公告条
     */
    public boolean[] queryGroupAnnounceHadRead(String groupId) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { groupId }, this, changeQuickRedirect, false, "queryGroupAnnounceHadRead(java.lang.String)", new Class[] { String.class },
                boolean[].class);
        boolean[] result = null;
        if (proxyResult.isSupported) {
            result = (boolean[]) proxyResult.result;
        } else {

            boolean[] ret = new boolean[2];
            try {
                // Same flag rules as the discussion query, read from the group relation table
                // instead.
                DataRelation entity = queryAnnounceData(groupRelationDao, groupId);

                ret[0] = entity != null && !TextUtils.equals("0", entity.data2);
                ret[1] = entity != null && !TextUtils.equals("0", entity.data3);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            result = ret;
        }
        return result;
    }
}
