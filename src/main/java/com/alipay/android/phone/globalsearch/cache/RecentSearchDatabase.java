/*
 * Holds the per-user search-history store: one SQLite file whose table and keyword-index names end
 * with the user id, created on the IO task queue when the helper is built. A static singleton is
 * replaced by initialize when the user changes and dropped by release. It supplies the row mapping
 * used by RecentSaveTask, the total count used by OverdueCleanupTask, and deletion through
 * KeywordDeleteTask. It also provides the keyword lookup, which decrypts keys and returns only
 * entries saved more than once.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"FieldGetter"})
public final class RecentSearchDatabase extends SQLiteOpenHelper {
    // Shared by getInstance, initialize and release; initialize closes the old helper and replaces
    // it.
    private static RecentSearchDatabase instance;
    // Kept so that getInstance can rebuild the helper after release with the last user id. If
    // initialize never ran, it is null and the table name becomes "recentnull".
    private static String userId;

    private final int cleanupThreshold;
    private final int keepCount;
    private final int maxSameKeywordCount;

    /**
     * 表名
     */
    String tableName;

    /**
     * 索引名
     */
    private String indexName;

    /**
     * 获取数据库单例
     */
    public static synchronized RecentSearchDatabase getInstance() {
        // Built lazily from whatever user id was last set.
        if (instance == null) {
            instance = new RecentSearchDatabase(AlipayApplication.getInstance().getApplicationContext(), userId);
        }
        return instance;
    }

    // Switching user closes the old helper before a new one is built.
    public static void initialize(String aUserId) {
        userId = aUserId;
        if (instance != null) {
            instance.close();
        }
        // Each user id gets its own table inside the same database file.
        instance = new RecentSearchDatabase(AlipayApplication.getInstance().getApplicationContext(), userId);
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
    }

    /**
     * 构造方法,私有化
     *
     */
    private RecentSearchDatabase(Context context, String userId) {
        // Version 1 with empty onCreate and onUpgrade: the schema is created by the task below,
        // because the table names depend on the user id.
        super(context, "global_search.db", null, 1);
        cleanupThreshold = 6000;
        keepCount = 5000;
        maxSameKeywordCount = 12;
        tableName = "recent" + userId;
        indexName = "recentIndex" + userId;
        // Table and index creation run on the IO task queue, not on the caller's thread. The "if
        // not exists" clauses make repeating this for a user id that already has a table harmless.
        ThreadHandler.getInstance().addIoTask(new Runnable() {

            @Override
            public final void run() {
                // 建表
                final String table = tableName;
                // Every column except _id is TEXT, so the save counter and insertTime are stored
                // and compared as strings.
                final String sqlCreate = "create table if not exists " + table + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT,primeKey TEXT,shotField TEXT,primeValue TEXT,groupKey TEXT,additionpKey TEXT,tableName TEXT,type TEXT,signedValue TEXT,insertTime TEXT,unsigndValue TEXT );";
                // 索引
                final String sqlIndex = new StringBuilder("create index if not exists ").append(indexName).append(" on ").append(tableName).append(" ( keyword );").toString();

                getWritableDatabase().execSQL(sqlCreate);
                getWritableDatabase().execSQL(sqlIndex);
            }
        });
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // saveCount is the count read before this save, and saveTimeMillis is the save time in ms.
    // Returns true when encryption throws and nothing was filled, so callers must stop on true.
    static boolean fillContentValues(String keyword, int saveCount, long saveTimeMillis, ContentValues contentValues, RecentModel recentModel) {
        String encryptedPrimeKey;
        String encryptedGroupKey;
        try {
            Application applicationContext = AlipayApplication.getInstance().getApplicationContext();

            // 加密primeKey
            encryptedPrimeKey = TaobaoSecurityEncryptor.encrypt(applicationContext, recentModel.primeKey);

            // 加密groupKey
            if (!TextUtils.isEmpty(recentModel.groupKey)) {
                encryptedGroupKey = TaobaoSecurityEncryptor.encrypt(applicationContext, recentModel.groupKey);
            } else {
                encryptedGroupKey = null;
            }
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
            return true;
        }

        // 关键字
        contentValues.put("keyword", keyword);
        // 加密primeKey
        contentValues.put("primeKey", encryptedPrimeKey);
        // The model field shotFiled maps to the shotField column.
        contentValues.put("shotField", recentModel.shotFiled);
        contentValues.put("primeValue", recentModel.primeValue);
        // 加密分组字段
        contentValues.put("groupKey", encryptedGroupKey);
        // Save counter example: the first save of a keyword/primeKey pair passes saveCount = 0 and stores
        // "1". The next save reads 1 and stores "2".
        contentValues.put("additionpKey", String.valueOf(saveCount + 1));
        contentValues.put("tableName", recentModel.tableName);
        contentValues.put("type", recentModel.type);
        // signedValue is stored after passing through SearchItemFactory.formatSignedValue, while
        // queryRecentModels reads the column back without changing it.
        contentValues.put("signedValue", SearchItemFactory.formatSignedValue(recentModel.signedValue));
        // 保存时间
        contentValues.put("insertTime", String.valueOf(saveTimeMillis));
        return false;
    }

    // After release, getInstance builds a new helper from the saved userId.
    public static synchronized void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    // Counts every row in this user's table. An empty table, a failed query or a missing table all
    // return 0, which keeps OverdueCleanupTask from pruning.
    final int countRecords() {
        Cursor cursor = null;
        int rawQueryValue = 0;

        // 得到总条目数
        final String countSql = new StringBuilder("select count(*) totalCount from ").append(tableName).toString();
        try {
            cursor = getWritableDatabase().rawQuery(countSql, null);
            if (cursor != null && cursor.moveToNext()) {
                rawQueryValue = cursor.getInt(0);
                LogCatLog.e("searchRecent", "count = " + rawQueryValue);
            }
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawQueryValue;
    }

    /** Deletes the rows of this primeKey on the IO thread. */
    public final void deleteModel(String primeKey) {
        ThreadHandler.getInstance().addIoTask(new KeywordDeleteTask(this, primeKey));
    }

    // Returns rows whose keyword equals the given one exactly, with primeKey and groupKey decrypted.
    public final List<RecentModel> queryRecentModels(String keyword) {
        String[] selectionArgs = {keyword};

        // 记录查询结果
        List<RecentModel> recentModelList = new ArrayList<RecentModel>();

        // 构造SQL字符串,通过keyword查找
        final String sql = new StringBuilder("select * from ").append(tableName).append(" where keyword = ?").toString();

        // application context
        Application applicationContext = AlipayApplication.getInstance().getApplicationContext();

        Cursor cursor = null;
        try {
            // 获取查询结果集
            cursor = getInstance().getReadableDatabase().rawQuery(sql, selectionArgs);
            while (cursor != null) {
                if (!cursor.moveToNext()) {
                    break;
                }
                // 构造查询结果
                RecentModel recentModel = new RecentModel();

                // 获取DB中对应的字段值
                String primeKey = cursor.getString(cursor.getColumnIndex("primeKey"));
                String signedValue = cursor.getString(cursor.getColumnIndex("signedValue"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String modelTableName = cursor.getString(cursor.getColumnIndex("tableName"));
                String primeValue = cursor.getString(cursor.getColumnIndex("primeValue"));
                String shotFiled = cursor.getString(cursor.getColumnIndex("shotField"));
                String saveTime = cursor.getString(cursor.getColumnIndex("insertTime"));
                String groupKey = cursor.getString(cursor.getColumnIndex("groupKey"));
                String additionpKey = cursor.getString(cursor.getColumnIndex("additionpKey"));

                // 解码primeKey,设置查询结果
                recentModel.primeKey = TaobaoSecurityEncryptor.decrypt(applicationContext, primeKey);
                recentModel.signedValue = signedValue;
                recentModel.primeValue = primeValue;
                recentModel.type = type;
                recentModel.tableName = modelTableName;
                recentModel.shotFiled = shotFiled;
                // 解码groupKey
                recentModel.groupKey = TaobaoSecurityEncryptor.decrypt(applicationContext, groupKey);
                recentModel.additionpKey = additionpKey;
                // A non-numeric insertTime is logged and leaves saveTime at the model's default.
                try {
                    recentModel.saveTime = Long.valueOf(saveTime);
                } catch (NumberFormatException e) {
                    LogCatLog.printStackTraceAndMore(e);
                }

                // 加入结果集
                recentModelList.add(recentModel);
            }
        } catch (Throwable th) {
            // A failure partway through the scan keeps the rows already read, which still go
            // through the filter below.
            LogCatLog.printStackTraceAndMore(th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Walking from the end keeps the indexes of entries not yet visited stable while removing.
        // An entry saved once (counter "1") is dropped, one saved twice ("2") stays, and a null or
        // unparseable counter is dropped too.
        for (int size = recentModelList.size() - 1; size >= 0; size--) {
            try {
                // 只保留additionpKey大于1的记录
                if (Integer.valueOf(recentModelList.get(size).additionpKey).intValue() > 1) {
                    continue;
                }
                recentModelList.remove(size);
            } catch (Exception e) {
                // additionpKey无法解析
                recentModelList.remove(size);
            }
        }
        return recentModelList;
    }
}
