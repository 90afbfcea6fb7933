package com.alipay.mobile.framework.service.ext.dbhelper;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.security.dao.UserInfoDao;

/**
 * The security code's access to the local user table (the client database's UserInfo rows), one
 * per process.
 */
public class SecurityDbHelper {

    private static SecurityDbHelper instance;

    private final ClientDataBaseHelper dataBaseHelper;
    private final UserInfoDao userInfoDao = new UserInfoDao();

    private SecurityDbHelper(Context context) {
        this.dataBaseHelper = new ClientDataBaseHelper(context);
    }

    public static synchronized SecurityDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Turns auto-login off for the user (for every stored user when userId is null or ""). */
    public boolean updateUserAutoLoginFlag(String userId) {
        return userInfoDao.updateUserAutoLoginFlag(dataBaseHelper.getUserDataDao(), userId);
    }
}
