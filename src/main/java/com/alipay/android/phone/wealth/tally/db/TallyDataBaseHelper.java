/*
 * Opens the tally database "alipayclient_tally.db" through OrmLite at schema version 5 and hands
 * out DAOs for its tables. Account and user-category DAOs are fetched lazily by their getters and
 * cached in fields. close nulls every DAO field, so a getter called after close asks OrmLite for a
 * fresh DAO. onCreate builds all six tables. onUpgrade either rebuilds everything or migrates in
 * place, depending on the old version.
 */
package com.alipay.android.phone.wealth.tally.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class TallyDataBaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Cached by getAccountInfoDao. It is null until the first call and again after close.
     */
    private Dao<AccountInfo, Integer> accountInfoDao;
    public Dao<ChangeLog, Integer> changeLogDao;
    public Dao<SystemCategory, Integer> systemCategoryDao;
    /**
     * Public and without a getter here. This file only ever sets it to null.
     */
    public Dao<TallyFlow, Integer> tallyFlowDao = null;
    public Dao<TallyVersion, Integer> tallyVersionDao = null;
    private Dao<UserCategory, Integer> userCategoryDao;

    public TallyDataBaseHelper(Context context) {
        // The null is the cursor factory. The 5 is the schema version that onUpgrade compares
        // oldVersion against.
        super(context, "alipayclient_tally.db", null, 5);
        this.accountInfoDao = null;
        this.changeLogDao = null;
        this.userCategoryDao = null;
        this.systemCategoryDao = null;
    }

    /**
     * Calls OrmLite's getDao only when the field is null, then reuses that DAO until close clears
     * it.
     */
    public final Dao<AccountInfo, Integer> getAccountInfoDao() throws SQLException {
        if (this.accountInfoDao == null) {
            this.accountInfoDao = getDao(AccountInfo.class);
        }
        return this.accountInfoDao;
    }

    public final Dao<UserCategory, Integer> getUserCategoryDao() throws SQLException {
        if (this.userCategoryDao == null) {
            this.userCategoryDao = getDao(UserCategory.class);
        }
        return this.userCategoryDao;
    }

    @Override
    public void close() {
        // The superclass closes first, and then the DAO fields are dropped so that no stale DAO
        // outlives the helper.
        super.close();
        this.tallyFlowDao = null;
        this.tallyVersionDao = null;
        this.accountInfoDao = null;
        this.changeLogDao = null;
        this.userCategoryDao = null;
        this.systemCategoryDao = null;
        TallyLog.logDebug(this + "DBClose!");
        try {
            // The connection source is closed as well. A SQLException here is logged and not
            // rethrown.
            getConnectionSource().close();
        } catch (SQLException e) {
            TallyLog.logException(e);
        }
    }

    @Override
    protected void onConfigure(SQLiteDatabase database) {
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Creates the tables in a fixed order. A SQLException stops the remaining creates and is
        // only logged, so a failure can leave some tables missing.
        try {
            TallyLog.logInfo("Tally db onCreate");
            // Uses the helper's own connectionSource field, not the parameter, so the same method
            // also works when onUpgrade calls it.
            TableUtils.createTable(this.connectionSource, TallyFlow.class);
            TableUtils.createTable(this.connectionSource, TallyVersion.class);
            TableUtils.createTable(this.connectionSource, AccountInfo.class);
            TableUtils.createTable(this.connectionSource, ChangeLog.class);
            TableUtils.createTable(this.connectionSource, UserCategory.class);
            TableUtils.createTable(this.connectionSource, SystemCategory.class);
        } catch (SQLException e) {
            TallyLog.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        TallyLog.logInfo("tally db onUpgrade start");
        // Old version 1 has all six tables dropped, with the true flag ignoring errors, and
        // recreated empty. It skips the default-account insert and the finish log below. Old
        // versions 2 and 3 get the in-place migration and then the default account. Old version 4
        // gets only the default account.
        if (oldVersion == 1) {
            try {
                TableUtils.dropTable(connectionSource, AccountInfo.class, true);
                TableUtils.dropTable(connectionSource, ChangeLog.class, true);
                TableUtils.dropTable(connectionSource, SystemCategory.class, true);
                TableUtils.dropTable(connectionSource, TallyFlow.class, true);
                TableUtils.dropTable(connectionSource, TallyVersion.class, true);
                TableUtils.dropTable(connectionSource, UserCategory.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                TallyLog.logException(e);
            }
        } else {
            if (oldVersion == 2 || oldVersion == 3) {
                // The rebuild, column additions and deletes commit together. If a SQLException
                // occurs, setTransactionSuccessful is never reached, so endTransaction rolls all
                // of it back.
                database.beginTransaction();
                try {
                    TableUtils.dropTable(connectionSource, SystemCategory.class, true);
                    TableUtils.createTable(connectionSource, SystemCategory.class);
                    database.execSQL("ALTER TABLE accountinfo ADD accountSwitch VARCHAR");
                    database.execSQL("ALTER TABLE tallyflow ADD tallyLBSInfo VARCHAR");
                    database.execSQL("ALTER TABLE tallyflow ADD tallyImageInfoList VARCHAR");
                    // The delete builders run with no where clause, which clears every
                    // user-category and account row.
                    getUserCategoryDao().deleteBuilder().delete();
                    getAccountInfoDao().deleteBuilder().delete();
                    // Removes only the current user's USER_CONFIG rows. The user id comes from
                    // TallyDaoImpl.create2().getUserId5().
                    database.execSQL("delete from tallyversion where userId=? and changeType='USER_CONFIG'", new Object[]{TallyDaoImpl.create2().getUserId5()});
                    database.setTransactionSuccessful();
                } catch (SQLException e4) {
                    TallyLog.logException(e4);
                } finally {
                    database.endTransaction();
                }
            }
            if (oldVersion < 5) {
                // Databases older than version 5 get the last of the default accounts inserted.
                List<AccountInfo> accountInfos = AccountInfo.createDefaultAccoutInfos("\u652f\u4ed8\u5b9d,\u4f59\u989d+\u4f59\u989d\u5b9d,\u4f59\u989d, ,\u4f59\u989d\u5b9d, ,\u73b0\u91d1,\u6211\u7684\u73b0\u91d1\u4f59\u989d,\u94f6\u884c\u5361, ,\u9ed8\u8ba4\u8d26\u6237, ");
                TallyDao dao = TallyDaoImpl.create2();
                if (!TallyUtil.isListEmpty(accountInfos)) {
                    try {
                        // The last default account starts with both balances at the string "0" and
                        // is tied to the current user.
                        AccountInfo accountInfo = accountInfos.get(accountInfos.size() - 1);
                        accountInfo.setBalance("0");
                        accountInfo.setOtherBalance("0");
                        accountInfo.setUserId(dao.getUserId5());
                        // The uuid is the user id plus "-" plus the list size. For example, a list
                        // of 4 accounts gives "<userId>-4".
                        accountInfo.setUuid(dao.getUserId5() + "-" + accountInfos.size());
                        dao.insertAccount(accountInfo);
                    } catch (IllegalStateException e2) {
                        TallyLog.logException(e2);
                    } catch (SQLException e3) {
                        TallyLog.logException(e3);
                    }
                }
            }
            TallyLog.logInfo("tally db onUpgrade finish");
        }
    }
}
