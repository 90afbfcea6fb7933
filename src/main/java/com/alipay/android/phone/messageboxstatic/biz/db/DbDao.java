package com.alipay.android.phone.messageboxstatic.biz.db;

import com.alipay.mobile.common.logging.LogCatLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

/**
 * Base of the message box DAOs: gives the ORMLite DAO of the subclass's table in the message box
 * store. The userId names whose data is worked on; all users share one store.
 */
public abstract class DbDao<T> {

    protected abstract Class<T> getTableClass();

    private RuntimeExceptionDao<T, Integer> dao;

    protected synchronized RuntimeExceptionDao<T, Integer> getDbDao(String userId) {
        if (dao == null) {
            try {
                Dao<T, Integer> inner = MessageBoxDBHelper.getHelperInstance().getDao(getTableClass());
                dao = new RuntimeExceptionDao<T, Integer>(inner);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return dao;
    }

    /** The store's read-write connection, for the DAOs' own transactions; null if it can't be had. */
    protected DatabaseConnection getReadWriteConn(String userId) {
        try {
            return MessageBoxDBHelper.getHelperInstance().getConnectionSource().getReadWriteConnection();
        } catch (SQLException e) {
            LogCatLog.e("DbDao", e);
            return null;
        }
    }
}
