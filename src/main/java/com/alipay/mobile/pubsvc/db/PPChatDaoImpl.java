package com.alipay.mobile.pubsvc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PPChatDao;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dbhelper.PublicHomeBaseHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.pubsvc.db.data.PreLoadFlag;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

import java.util.List;

/**
 * Created by name in DaoHelper. The account and third-party account rows live in the tables that
 * PublicHomeBaseHelper creates in its database; the last used third-party account is kept in
 * preferences, as the tables have no column for it.
 */
public class PPChatDaoImpl implements PPChatDao {
    private static final String LAST_OPERATE_SP = "pub_svc_last_operate";

    private final PubSvcAccountTable accountTable = new PubSvcAccountTable();
    private final PubSvcThirdAccountTable thirdAccountTable = new PubSvcThirdAccountTable();

    private SQLiteDatabase db() {
        return PublicHomeBaseHelper.getInstance().getWritableDatabase();
    }

    private SharedPreferences lastOperatePrefs() {
        return AlipayApplication.getInstance().getSharedPreferences(LAST_OPERATE_SP, Context.MODE_PRIVATE);
    }

    @Override
    public PubSvcAccountBean queryPubSvcAccount(String publicId, String userId) {
        SQLiteDatabase db = db();
        PubSvcAccountBean account = accountTable.queryPubSvcAccount(publicId, userId, db);
        if (account != null) {
            account.mThirdPartyAccount = thirdAccountTable.queryPubThirdAccount(publicId, userId, db);
        }
        return account;
    }

    /** Null when the result has no layout or the row could not be stored. */
    @Override
    public PubSvcAccountBean savtAccountInfo(UserAccountLayoutResult accountResult) {
        if (accountResult == null || accountResult.layoutModel == null) {
            return null;
        }
        PubSvcAccountBean account = new PubSvcAccountBean();
        account.mPublicId = accountResult.layoutModel.publicId;
        account.mAccountLayoutInfo = accountResult.layoutModel;
        account.publicBizType = accountResult.publicBizType;
        String userId = ChatUtils.getCurrentUserId();
        SQLiteDatabase db = db();
        if (!accountTable.insertPubSvcAccount(account, userId, db)) {
            return null;
        }
        account.mThirdPartyAccount = thirdAccountTable.queryPubThirdAccount(account.mPublicId, userId, db);
        return account;
    }

    @Override
    public List<String> queryAllPublicIds(String userId) {
        return accountTable.queryALlPublicIds(userId, db());
    }

    @Override
    public PubSvcSetBean queryPubSvcSetBean(String publicId, String userId) {
        return accountTable.queryPubSvcSetBean(publicId, userId, db());
    }

    @Override
    public void updatePubSvcSetBean(PubSvcSetBean pubSvcSetBean, String publicId, String userId) {
        accountTable.updatePubSvcSetBean(pubSvcSetBean, publicId, userId, db());
    }

    @Override
    public void updatePubSvcUpGisSwitch(String uploadGisSwitch, String publicId, String userId) {
        accountTable.updatePubSvcUpGisSwitch(uploadGisSwitch, publicId, userId, db());
    }

    @Override
    public PreLoadFlag getPreLoadFlag(String publicId, String userId) {
        return accountTable.getPreLoadFlag(publicId, userId, db());
    }

    @Override
    public boolean updateH5PreloadTime(String publicId, String userId, long time) {
        return accountTable.updateH5PreloadTime(publicId, userId, time, db());
    }

    @Override
    public String queryLastOperate(String publicId, String userId) {
        return lastOperatePrefs().getString(publicId + "_" + userId, null);
    }

    @Override
    public void updateLastOperate(String publicId, String userId, String thirdAccountId) {
        lastOperatePrefs().edit().putString(publicId + "_" + userId, thirdAccountId).apply();
    }

    @Override
    public boolean deleteThirdAccount(String publicId, String userId, String thirdAccountId) {
        return thirdAccountTable.deleteThirdAccount(publicId, userId, thirdAccountId, db());
    }

    /** The unread count is the one the followed account's show info keeps. */
    @Override
    public void clearUnreadCount(String publicId, String userId) {
        FollowAccountInfoDao followDao = DaoHelper.getFollowAccountInfoDaoInstance();
        if (followDao != null && followDao.getFollowAccountShowInfo(userId, publicId) != null) {
            followDao.updateUnreadMsgCount(userId, publicId, 0);
        }
    }

    @Override
    public void clearAllData(String publicId, String userId) {
        SQLiteDatabase db = db();
        accountTable.delete(publicId, userId, db);
        thirdAccountTable.deleteAllThirdAccountByUserId(publicId, userId, db);
        lastOperatePrefs().edit().remove(publicId + "_" + userId).apply();
    }
}
