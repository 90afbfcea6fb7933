package com.alipay.android.phone.publicplatform.common.api;

import com.alipay.mobile.pubsvc.db.data.PreLoadFlag;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

import java.util.List;

/**
 * The local store of public accounts' chat pages for a user (one row per account and user): the
 * account's layout, its settings, its bound third-party accounts, the last one used, the unread
 * count and the preload state. DaoHelper creates the implementation by name.
 */
public interface PPChatDao {

    PubSvcAccountBean queryPubSvcAccount(String publicId, String userId);

    /** Stores the account layout the server gave and returns the stored account. */
    PubSvcAccountBean savtAccountInfo(UserAccountLayoutResult accountResult);

    List<String> queryAllPublicIds(String userId);

    PubSvcSetBean queryPubSvcSetBean(String publicId, String userId);

    /** A null bean clears the stored settings. */
    void updatePubSvcSetBean(PubSvcSetBean pubSvcSetBean, String publicId, String userId);

    void updatePubSvcUpGisSwitch(String uploadGisSwitch, String publicId, String userId);

    PreLoadFlag getPreLoadFlag(String publicId, String userId);

    boolean updateH5PreloadTime(String publicId, String userId, long time);

    /** The id of the third-party account the user used last on this account's page, or null. */
    String queryLastOperate(String publicId, String userId);

    void updateLastOperate(String publicId, String userId, String thirdAccountId);

    boolean deleteThirdAccount(String publicId, String userId, String thirdAccountId);

    void clearUnreadCount(String publicId, String userId);

    /** Drops everything kept for the account and user. */
    void clearAllData(String publicId, String userId);
}
