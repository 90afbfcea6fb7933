package com.alipay.mobile.publicplatform.common.data.daoimpl;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicplatform.common.data.dao.IPublicMessageDao;
import com.alipay.mobile.publicplatform.common.data.dbhelper.PublicSQLiteOpenHelper;
import com.alipay.publiccore.client.message.model.PublicMessage;

/**
 * The public message table (public_message) of the signed-in user's public platform database,
 * which DaoHelper creates by name. A failed write (no user signed in, a database error) is logged.
 */
public class PublicMessageDaoImpl implements IPublicMessageDao {

    private static final String TAG = "PublicMessageDaoImpl";

    @Override
    public void insertMessage(PublicMessage publicMessage) {
        if (publicMessage == null) {
            return;
        }
        try {
            PublicSQLiteOpenHelper.getHelper().getPublicMessageDao().create(publicMessage);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
        }
    }
}
