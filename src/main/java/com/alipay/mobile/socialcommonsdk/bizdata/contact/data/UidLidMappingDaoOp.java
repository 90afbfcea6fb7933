/*
 * Maintains the uid_mapping table of the per-user encrypted contact database, mapping each userId,
 * used as the row id, to a loginId. Mappings are written one at a time or from a list of
 * ReqUserModel. They are read back by userId and deleted by id, singly or in a batch, and
 * queryAndClearAll drains the whole table in one call. Database errors are logged and swallowed,
 * so failures show up only as null results or rows that were not written.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UidLidMapping;
import com.alipay.mobilerelation.biz.shared.req.model.ReqUserModel;
import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * uid和lid对应关系DB的加解密处理
 */
public class UidLidMappingDaoOp implements DaoOpBase{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ContactEncryptOrmliteHelper helper;

    private Dao<UidLidMapping, String> dao;

    /**
     * dao stays null if no helper exists for userId, and checkIsGood then returns false.
     */
    public UidLidMappingDaoOp(String userId) {
        helper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (helper != null) {
            dao = helper.getDbDao(UidLidMapping.class, "uid_mapping");
        }
        SocialLogger.info("cm", "UidLidMappingDaoOp创建");
    }

    @Override
    public boolean checkIsGood() {
        return helper !=null && dao !=null;
    }

    /**
     * For each model, targetUserId becomes the row id and alipayAccount the loginId.
     * createOrUpdate replaces any existing loginId for the same user, and an empty list writes
     * nothing.
     */
    public void storeUidLidMapping(final List<ReqUserModel> requestModels) {
        if (!PatchProxy.proxy(new Object[]{requestModels}, this, changeQuickRedirect, false, "storeUidLidMapping(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                dao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            // One UidLidMapping is reused for every model; each createOrUpdate
                            // writes the current field values before the next pass overwrites
                            // them.
                            UidLidMapping mapping = new UidLidMapping();
                            for (ReqUserModel user : requestModels) {
                                mapping.userId = user.targetUserId;
                                mapping.loginId = user.alipayAccount;
                                dao.createOrUpdate(mapping);
                            }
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
     * The same upsert for a single pair, run outside any batch.
     */
    public void storeUidLidMapping(String userId, String loginId) {
        if (!PatchProxy.proxy(new Object[]{userId, loginId}, this, changeQuickRedirect, false, "storeUidLidMapping(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            UidLidMapping mapping = new UidLidMapping();
            mapping.userId = userId;
            mapping.loginId = loginId;
            try {
                dao.createOrUpdate(mapping);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    public void deleteUidLidMapping(final List<String> userIds) {
        if (!PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "deleteUidLidMapping(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                // All deletes run in one batch, and an id with no row deletes nothing.
                dao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            for (String id : userIds) {
                                dao.deleteById(id);
                            }
                        }
                        return null;
                    }
                });
                // Reached only when the batch did not throw; it logs how many ids were requested,
                // not how many rows were actually deleted.
                SocialLogger.info("cm", "deleteUidLidMapping size = " + userIds.size());
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }


    public void deleteUidLidMappingById(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "deleteUidLidMappingById(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                dao.deleteById(userId);
                SocialLogger.info("cm", "deleteUidLidMappingById userId = " + userId);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * A null result means either no mapping exists for userId or the query failed.
     */
    public String queryLoginIdForUserId(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "queryLoginIdForUserId(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            UidLidMapping lidMapping = dao.queryForId(userId);
            return lidMapping != null ? lidMapping.loginId : null;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Reads every row, then deletes every row with an unfiltered delete builder, and returns what
     * was read. Any exception, from the read or the delete, yields null, so a failed delete
     * returns null while the rows stay in the table.
     */
    public List<UidLidMapping> queryAndClearAll() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryAndClearAll()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<UidLidMapping>) proxyResult.result;
        }
        try {
            List<UidLidMapping> list = dao.queryForAll();
            dao.deleteBuilder().delete();
            // The logged count is 0 when list is null.
            SocialLogger.info("cm", "需要补偿的uid列表" + (list == null ? 0 : list.size()));
            return list;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }
}
