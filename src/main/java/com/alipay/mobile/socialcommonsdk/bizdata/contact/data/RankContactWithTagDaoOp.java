/*
 * Stores and reads ranking-list entries in the per-user encrypted contact database, in table
 * rank_contact_with_tag, grouped by a queryId string. clearAndSaveRankContactList replaces every
 * row of one queryId inside a single batch task, and getAllRankContactListByQueryId reads the same
 * group back sorted by drId. Both methods rely on the dao obtained in the constructor, and a null
 * dao surfaces only as a caught and logged exception.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 排行榜数据
 */
public class RankContactWithTagDaoOp implements DaoOpBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ContactEncryptOrmliteHelper helper;

    /**
     * Null when no helper could be obtained for this user; checkIsGood reports exactly this.
     */
    private Dao<RankContactWithTag, String> dao;

    public RankContactWithTagDaoOp(String userId) {
        helper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (helper != null) {
            dao = helper.getDbDao(RankContactWithTag.class, "rank_contact_with_tag");
        }
    }
    @Override
    public boolean checkIsGood() {
        return dao != null;
    }

    /**
     * synchronized so two replacements on the same instance cannot interleave their delete and
     * insert steps. Any exception, including one from a null dao or null list, is logged and
     * swallowed, so the caller gets no failure signal.
     */
    public synchronized void clearAndSaveRankContactList(final List<RankContactWithTag> ranks, final String queryId) {
        // When PatchProxy reports the call as supported, the method returns without touching the
        // database.
        if (PatchProxy.proxy(new Object[] {ranks, queryId}, this, changeQuickRedirect, false, "clearAndSaveRankContactList(java.util.List,java.lang.String)", new Class[] {List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // callBatchTasks runs the delete and all inserts as one ORMLite batch.
            dao.callBatchTasks(new Callable<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Void call() throws Exception {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                        return null;
                    }
                    DeleteBuilder<RankContactWithTag, String> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().eq("queryId", queryId);
                    // 先删除该queryId下的旧数据
                    SocialLogger.info("pb", "排行榜db删除" + deleteBuilder.delete() + ",queryId:"+queryId);
                    for (RankContactWithTag rank : ranks) {
                        // 再保存排行榜列表
                        dao.createIfNotExists(rank);
                    }
                    SocialLogger.info("pb", "排行榜db插入" + ranks.size());
                    return null;
                }
            });
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }
    }

    public List<RankContactWithTag> getAllRankContactListByQueryId(String queryId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queryId}, this, changeQuickRedirect, false, "getAllRankContactListByQueryId(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<RankContactWithTag>) proxyResult.result;
        }
        // Stays empty if the query throws, so a failure returns an empty list rather than null.
        List<RankContactWithTag> list = new ArrayList<>();
        try {
            // Ascending drId fixes the order of the returned ranking rows.
            QueryBuilder<RankContactWithTag, String> queryBuilder = dao.queryBuilder().orderBy("drId", true);
            queryBuilder.where().eq("queryId", queryId);
            list = queryBuilder.query();
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }
        SocialLogger.info("pb", "排行榜db查询"+list.size() + ",queryId:"+queryId);
        return list;
    }
}
