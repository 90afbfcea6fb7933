package com.alipay.mobile.socialcontactsdk.contact.data;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

/**
 * The users' extra profile data (contact cards and setting switches as JSON), one row per user id,
 * in the user's contact database.
 */
public class ContactExtInfoDaoOp implements DaoOpBase {
    private Dao<ContactExtInfo, String> dao;

    public ContactExtInfoDaoOp(String userId) {
        ContactEncryptOrmliteHelper helper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (helper != null) {
            dao = helper.getDbDao(ContactExtInfo.class, ContactEncryptOrmliteHelper.CONTACT_EXT_INFO_TABLE);
        }
    }

    @Override
    public boolean checkIsGood() {
        return dao != null;
    }

    /** The user's row, or null when there is none or the query fails. */
    public ContactExtInfo getContactExtInfoById(String userId) {
        try {
            return dao.queryForId(userId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    public void createOrUpdateContactExtInfo(ContactExtInfo extInfo) {
        try {
            dao.createOrUpdate(extInfo);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /** Sets one column of the user's row. */
    public <T> void updateCertainContactExtStatus(String userId, String columnName, T value) {
        try {
            UpdateBuilder<ContactExtInfo, String> update = dao.updateBuilder();
            update.where().eq("_id", userId);
            update.updateColumnValue(columnName, value);
            update.update();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }
}
