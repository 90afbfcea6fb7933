/*
 * Opens the message database through ORMLite on the application context and hands out one cached
 * DAO for MyMessage rows. The table is created on first open. Any increase of the database version
 * drops that table and recreates it, so stored messages do not survive an upgrade.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.db.helper;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.mobile.framework.AlipayApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.sql.SQLException;

public class MyLorrezoMessageDbHelper extends OrmLiteSqliteOpenHelper
{
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "mykoubei_message.db";
    /**
     * Filled lazily by getMyMessageDao and reused afterwards; stays null for as long as getDao
     * keeps failing.
     */
    private Dao<MyMessage, Integer> messageDao = null;

    public MyLorrezoMessageDbHelper() {
        super(AlipayApplication.getInstance().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();
    }

    public Dao<MyMessage, Integer> getMyMessageDao() {
        // If getDao throws, the error is only logged and null is returned. The next call tries
        // again because the field is still null, so callers must cope with a null DAO.
        if (this.messageDao == null) {
            try {
                this.messageDao = getDao(MyMessage.class);
            } catch (Exception e) {
                O2OLog.getInstance().error("MyLorrezoMessageDbHelper", e);
            }
        }
        return this.messageDao;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists lets this run both on a fresh database and from onUpgrade right after
            // the drop.
            TableUtils.createTableIfNotExists(connectionSource, MyMessage.class);
        } catch (SQLException e) {
            O2OLog.getInstance().error("StackTrace", e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVer, int newVer) {
        O2OLog.getInstance().debug("onUpgrade", oldVer + " to " + newVer);
        // Only an increase rebuilds. For example, 1 to 2 drops the MyMessage table, with errors
        // ignored by the true flag, and recreates it empty. An equal or lower old version leaves
        // the schema untouched.
        if (oldVer < newVer)
            try {
                TableUtils.dropTable(connectionSource, MyMessage.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
            	O2OLog.getInstance().error("onUpgrade", e);
            }
    }
}
