/*
 * Keeps a local SQLite store of two kinds of transfer targets, bank-card records and account
 * records, and registers both tables with the local search service. A single instance is built
 * lazily through Holder and is also the lock that the background tasks share. updateDb wipes each
 * table and refills it from the lists passed in. initGlobalSearch passes the database handle and
 * per-user index definitions to LocalSearchService. The search listeners then call the two lookup
 * methods to turn index row ids back into records.
 */
package com.alipay.mobile.transferapp.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 转账数据库类
 */
public class TFDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Log tag used for every error logged in this class.
     */
    public static final String TAG = TFDbHelper.class.getName();
    // 数据库名
    private static final String DB_NAME = "transferapp_search.db";
    // 数据库版本
    private static final int DB_VERSION = 1;
    /**
     * Native connection handle read from the opened database; 0 means it has not been fetched yet.
     * It is static and set once, inside the block synchronized on the shared instance.
     */
    static int dbConnection;

    // 构造函数
    TFDbHelper() {
        // Uses the application context, so the helper does not depend on any screen's lifetime. A
        // null cursor factory and version 1 mean onCreate runs only when the database file does
        // not exist yet.
        super(LauncherApplicationAgent.getInstance().getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Every caller gets the one helper built by Holder's class initialiser, which the JVM runs
     * once, on first access.
     */
    public static TFDbHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Holding the instance in a nested class delays construction until getInstance or the
     * background tasks first touch it. The same object is the monitor for initGlobalSearch and
     * updateDb.
     */
    static class Holder {
        static final TFDbHelper instance = new TFDbHelper();
    }

    /**
     * 转到银行卡记录
     * 
     * @return
     */
    private Dao<TFToCardRecord, Integer> getTFToCardRecordDao() {
        // Returns null instead of throwing when ORMLite cannot build the DAO, so every caller
        // checks for null before use.
        Dao<TFToCardRecord, Integer> mDao = null;
        try {
            mDao = getDao(TFToCardRecord.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, "db error:" + e.getMessage());
        }
        return mDao;
    }

    /**
     * 转到支付宝账号
     * 
     * @return
     */
    private Dao<TFToAccountRecord, Integer> getTFToAccountDao() {
        Dao<TFToAccountRecord, Integer> mDao = null;
        try {
            mDao = getDao(TFToAccountRecord.class);
        } catch (SQLException e) {
            LogCatUtil.error(TAG, "db error:" + e.getMessage());
        }
        return mDao;
    }

    /**
     * 查询userId对应的支付宝账号
     * 
     * @param idList
     * @return
     */
    public List<TFToAccountRecord> getToAccountRecordByUserId(List<String> idList) {
        List<TFToAccountRecord> resultList = null;
        // Null or empty input returns null rather than an empty list, without touching the
        // database.
        if (idList == null || idList.isEmpty()) {
            return resultList;
        }
        Dao<TFToAccountRecord, Integer> mDao = getTFToAccountDao();
        if (mDao != null) {
            // Builds an IN query on the userId column; for ["a","b"] it selects rows whose userId
            // is 'a' or 'b', each matching row once.
            QueryBuilder<TFToAccountRecord, Integer> queryBuilder = mDao.queryBuilder();
            try {
                // SQL errors are logged here, and callers also get null when the query fails.
                resultList = queryBuilder.where().in("userId", idList).query();
            } catch (SQLException e) {
                LogCatUtil.error(TAG, "db error:" + e.getMessage());
            }
        }
        return resultList;
    }

    /**
     * 查询id对应的银行卡
     * 
     * @param idList
     * @return
     */
    public List<TFToCardRecord> getToCardRecordByCardIndex(List<String> idList) {
        List<TFToCardRecord> resultList = null;
        // Same contract as the account lookup: no ids gives null and runs no query.
        if (idList == null || idList.isEmpty()) {
            return resultList;
        }
        Dao<TFToCardRecord, Integer> mDao = getTFToCardRecordDao();
        if (mDao != null) {
            QueryBuilder<TFToCardRecord, Integer> queryBuilder = mDao.queryBuilder();
            try {
                // Matches on cardIndex, the same column the card search index uses as its key, so
                // index row ids map straight back to records.
                resultList = queryBuilder.where().in("cardIndex", idList).query();
            } catch (SQLException e) {
                LogCatUtil.error(TAG, "db error:" + e.getMessage());
            }
        }
        return resultList;
    }

    // ----------------- 表创建 升级 ------------------

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Creates the card table first, then the account table. A failure is rethrown unchecked so
        // that opening the database fails instead of continuing with a missing table.
        try {
            // 创建转到银行卡表
            TableUtils.createTable(connectionSource, TFToCardRecord.class);
            // 创建转到支付宝账号表
            TableUtils.createTable(connectionSource, TFToAccountRecord.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With DB_VERSION at 1 this is never reached. If the version is raised, existing tables keep
     * their old schema, because nothing here alters them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // do nothing
    }

    public void initGlobalSearch(final String userId) {
        // Runs off the caller's thread. getReadableDatabase opens the file, creating the tables
        // first if needed, before any index is registered.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (Holder.instance) {
                    SQLiteDatabase mEntityDB = getReadableDatabase();
                    // The handle is fetched only on the first run and then reused on later calls.
                    if (dbConnection == 0) {
                        dbConnection = mEntityDB.getSqliteHandler();
                    }
                    Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
                    MicroApplicationContext mmc = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    // Resolves the same file the helper opened under DB_NAME, so the search
                    // service indexes this database.
                    String path = ctx.getDatabasePath(DB_NAME).getPath();
                    SqliteDbModel dbModel = new SqliteDbModel(path, DB_NAME, dbConnection);
                    LocalSearchService localSearchService = (LocalSearchService) mmc.findServiceByInterface(LocalSearchService.class.getName());
                    localSearchService.init(dbModel);

                    // One converter instance is shared by the database model and both table
                    // models.
                    TransferGlobalSearchListener.TransferConvertListener mConvertListener = new TransferGlobalSearchListener.TransferConvertListener();
                    dbModel.setConvertListener(mConvertListener);

                    // Index name carries the user id; userId "2088" gives "TF_TOCARD_INDEX_2088".
                    // The index reads table "tftocardrecord", keyed by cardIndex, tokenising name,
                    // lastNumber and bankName as Pinyin.
                    SqliteTableModel toCardTableModel = new SqliteTableModel("TF_TOCARD_INDEX_" + userId, DB_NAME, "tftocardrecord", "cardIndex");
                    toCardTableModel.addField(new SqliteFieldModel("name", TokenType.Pinyin));
                    toCardTableModel.addField(new SqliteFieldModel("lastNumber", TokenType.Pinyin));
                    toCardTableModel.addField(new SqliteFieldModel("bankName", TokenType.Pinyin));
                    // Restricts indexing to this user's rows; for "2088" the condition is the
                    // literal text "ownerUserId=2088".
                    toCardTableModel.setWhereCondition("ownerUserId=" + userId);
                    localSearchService.addTableIndex("transfer", toCardTableModel);
                    // The query and convert listeners are attached to the model object after it
                    // has been passed to addTableIndex.
                    toCardTableModel.setQueryListener(new TransferGlobalSearchListener.ToCardQueryListener());
                    toCardTableModel.setConvertListener(mConvertListener);

                    // Account index keyed by userId, the column that getToAccountRecordByUserId
                    // matches, tokenising name and account.
                    SqliteTableModel tfAccountTableModel = new SqliteTableModel("TF_TOACCOUNT_INDEX_" + userId, DB_NAME, "tftoaccountrecord", "userId");
                    tfAccountTableModel.addField(new SqliteFieldModel("name", TokenType.Pinyin));
                    tfAccountTableModel.addField(new SqliteFieldModel("account", TokenType.Pinyin));
                    tfAccountTableModel.setWhereCondition("ownerUserId=" + userId);
                    localSearchService.addTableIndex("transfer", tfAccountTableModel);
                    tfAccountTableModel.setQueryListener(new TransferGlobalSearchListener.ToAccountQueryListener());
                    tfAccountTableModel.setConvertListener(mConvertListener);
                }
            }
            
        });

    }

    /**
     * Rewrites the account table, then the card table, on a background thread and under the shared
     * lock, so it cannot interleave with initGlobalSearch. The lists are used as passed; they are
     * read later on that thread.
     */
    public void updateDb(final List<TFToAccountRecord> tFToAccountList, final List<TFToCardRecord> tFToCardList) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (Holder.instance) {
                    updateTFToAccountRecordTable(tFToAccountList);
                    updateTFToCardRecordTable(tFToCardList);
                }
            }

        });
    }

    /**
     * list 数据 更新支付宝转账表
     * 
     * @param list
     */
    public void updateTFToAccountRecordTable(List<TFToAccountRecord> list) {
        // Clears the table before anything else, so a null or empty list leaves it empty. Rows are
        // replaced, never merged. Nothing here opens a transaction: an SQLException partway
        // through keeps the rows inserted so far and is only logged. The method takes no lock
        // itself; updateDb supplies it.
        try {
            TableUtils.clearTable(getConnectionSource(), TFToAccountRecord.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            Dao<TFToAccountRecord, Integer> mDao = getTFToAccountDao();
            if (mDao != null) {
                for (TFToAccountRecord record : list) {
                    mDao.create(record);
                }
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, "db error:" + e.getMessage());
        }
    }

    /**
     * 更新转到银行卡表
     * 
     * @param list
     */
    public void updateTFToCardRecordTable(List<TFToCardRecord> list) {
        try {
            // Same replace-all behaviour as the account table. A null or empty list leaves the
            // card table empty.
            TableUtils.clearTable(getConnectionSource(), TFToCardRecord.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            Dao<TFToCardRecord, Integer> mDao = getTFToCardRecordDao();
            if (mDao != null) {
                for (TFToCardRecord record : list) {
                    mDao.create(record);
                }
            }
        } catch (SQLException e) {
            LogCatUtil.error(TAG, "db error:" + e.getMessage());
        }
    }
}
