/*
 * Keeps one encrypted ORMLite SQLite database per user for discussion-group data and connects it
 * to the local search service. A user id always maps to one helper, found in a one-entry cache or
 * built new there. initInstance also publishes that helper as the static instance that
 * getInstance() returns. Each time the database opens, its handle and password are handed to
 * LocalSearchService. When the account table is created, a pinyin index on displayName is
 * registered. Upgrades add columns to discussion_info step by step up to schema version 3.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;

/**
 * 讨论组加密数据库
 */
public class DiscussionContactEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper {

    /**
     * 讨论组账户表
     */
    public final static String DISCUSSION_ACCOUNT_TABLE = "discussion_account";
    /**
     * 讨论组基本信息存储
     */
    public final static String DISCUSSION_INFO_TABLE = "discussion_info";
    /**
     * 讨论组消息已读关系表
     */
    public final static String DISCUSSION_ANNOUNCE_READ_RELATION_TABLE = "disannounce_relation";
    /**
     * 讨论组最近会话表
     */
    public final static String DISCUSSION_RECENT_SESSION_TABLE= "discussion_recent_session";


    /**
     * 数据库名前缀
     */
    public final static String DB_NAME = "discussioncontactdb";

    /**
     * Passed to every PatchProxy.proxy call below; when the result reports isSupported, the method
     * returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数据库适配器实例
     */
    private static DiscussionContactEncryptOrmliteHelper instance;

    /**
     * Holds at most one entry, because every insert clears the map first, so switching users drops
     * the previous user's helper.
     */
    private static final HashMap<String, DiscussionContactEncryptOrmliteHelper> instanceCache = new HashMap<String, DiscussionContactEncryptOrmliteHelper>(1);

    public final Object mLock = new Object();

    /**
     * Rebuilt on every initSearchEngine4 call from the current database handle and password.
     */
    private SqliteDbModel dbModel;

    public String mDbName;

    private final LocalSearchService localSearchService;

    /**
     * Per-user search index name, for example "discussion_personal_u1" for user id "u1".
     */
    public String INDEX_NAME_PERSON;

    /**
     * 当前所属用户id
     */
    private String userId;

    private DiscussionContactEncryptOrmliteHelper(Context context, String userId) {
        // The file name is the prefix plus the user id, so user "u1" opens
        // "discussioncontactdbu1.db"; mDbName repeats the same value for the search model. The
        // schema version passed here is 3.
        super(context, String.format(DB_NAME+"%s.db", userId), null,
                3, userId);
        this.userId = userId;
        mDbName = String.format(DB_NAME+"%s.db", userId);
        INDEX_NAME_PERSON = String.format("discussion_personal_%s", userId);

        // Looked up once per helper and kept for its lifetime, so the same service receives both
        // init and index registration.
        localSearchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LocalSearchService.class.getName());
    }

    /**
     * 获取单例
     */
    public synchronized static DiscussionContactEncryptOrmliteHelper getInstance() {
        // Only initInstance assigns this field, so it is null before that call and after
        // releaseInstance.
        return instance;
    }

    /**
     * 按用户id取缓存的实例，没有则新建并替换缓存
     */
    public synchronized static DiscussionContactEncryptOrmliteHelper getInstance(String currentUserId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentUserId}, null, changeQuickRedirect, true, "getInstance(java.lang.String)", new Class[]{String.class}, DiscussionContactEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (DiscussionContactEncryptOrmliteHelper) proxyResult.result;
        } else {
            // Unlike initInstance, this path neither sets the static instance nor re-initializes
            // search on a cache hit.
            DiscussionContactEncryptOrmliteHelper discussionInstance = instanceCache.get(currentUserId);
            if (discussionInstance == null) {
                discussionInstance = new DiscussionContactEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), currentUserId);
                instanceCache.clear();
                instanceCache.put(currentUserId, discussionInstance);
            }

            return discussionInstance;
        }
    }

    /**
     * 初始化单例，已缓存的实例会重新初始化搜索引擎
     */
    public synchronized static DiscussionContactEncryptOrmliteHelper initInstance(Context context, String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId}, null, changeQuickRedirect, true, "initInstance(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, DiscussionContactEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (DiscussionContactEncryptOrmliteHelper) proxyResult.result;
        } else {
            DiscussionContactEncryptOrmliteHelper discussionInstance = instanceCache.get(userId);
            if (discussionInstance != null) {
                // On a cache hit the database is opened writable and search is re-initialized with
                // that handle, because no new onOpen callback may fire for a helper that is
                // already open.
                discussionInstance.initSearchEngine4(discussionInstance.getWritableDatabase());

                instance = discussionInstance;
            } else {
                instance = new DiscussionContactEncryptOrmliteHelper(context, userId);
                instanceCache.clear();
                instanceCache.put(userId, instance);
            }

            return instance;
        }
    }

    /**
     * 释放实例
     */
    public synchronized static void releaseInstance() {
        // Only the static reference is cleared; instanceCache still holds the helper, so a later
        // initInstance for the same user reuses it.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 获取关联的用户Id
     */
    public String getCurrentUserId() {
        return userId;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource cs) {
        if (PatchProxy.proxy(new Object[]{database, cs}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(database, cs);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onOpen(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onOpen(db);
        // Runs after super.onOpen so the search model receives the handle of the database once the
        // base open has completed.
        initSearchEngine4(db);
    }

    /**
     * 数据库打开后初始化本地搜索引擎
     *
     * @param db
     */
    private void initSearchEngine4(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "initSearchEngine(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }

        String path = AlipayApplication.getInstance().getApplicationContext()
                .getDatabasePath(mDbName).getPath();
        // A null password is replaced before building the model, so SqliteDbModel never receives
        // null.
        String password = getPassword();
        if (password == null) {
            // 没有密码时使用空密码
            dbModel = new SqliteDbModel(path, mDbName, db.getSqliteHandler(),
                    "",
                    true);
        } else {
            dbModel = new SqliteDbModel(path, mDbName, db.getSqliteHandler(), password, true);
        }
        // Each call passes a fresh model to init, once per open and again on a cached
        // initInstance.
        localSearchService.init(dbModel);
    }

    @Override
    public void onTableCreated(String tableName) {
        if (PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "onTableCreated(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
        SqliteTableModel table = null;

        // Uses contains rather than equals, so any created table whose name includes
        // "discussion_account" gets the index.
        if (tableName.contains(DISCUSSION_ACCOUNT_TABLE)) { // 讨论组账户表
            // The index targets the discussion_account table of this user's database and keys rows
            // by _id.
            table = new SqliteTableModel(INDEX_NAME_PERSON, mDbName, "discussion_account", "_id");

            // 姓名智能搜索
            SqliteFieldModel fieldAlias = new SqliteFieldModel("displayName", TokenType.Pinyin);
            table.addField(fieldAlias);
            // The index name is per user, so different users' accounts are indexed separately.
            localSearchService.addTableIndex(INDEX_NAME_PERSON, table);

            // Registers the indexed table with the shared query listener so contact changes can
            // reach the search index.
            SocialQueryListener.instance().registerContactListener(localSearchService, null, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, cs, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Base upgrade runs first; the steps below then run cumulatively: oldVersion 1 runs both
        // steps, while oldVersion 2 runs only upgradeFrom2to3.
        super.onUpgrade(db, cs, oldVersion, newVersion);
        // The tip columns are added whenever the old version is below 2, including going from 1
        // straight to 3.
        if (oldVersion < 2) {
            upgradeFrom1to2(db);
        }

        // Both conditions are checked independently instead of with else, so a database at version
        // 1 gets the version 2 columns before silentStatus is added.
        if (oldVersion < 3) {
            upgradeFrom2to3(db);
        }
    }

    /**
     * 讨论组数据库从版本号1升2
     * @param db
     */
    private void upgradeFrom1to2(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom1to2(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SocialLogger.info("cm", "讨论组数据库版本号从1升2");
            // Adds the five tip columns to discussion_info one statement at a time; if one
            // statement throws, the rest of this step is skipped.
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN tipImage TEXT");
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN tip TEXT");
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN tipDesc TEXT");
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN tipUrl TEXT");
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN tipVersion BIGINT");

            SocialLogger.info("cm", "版本号从1升2, 讨论组表字段变更");
        } catch (Exception e){
            SocialLogger.error("cm",e);
        }
    }

    /**
     * 讨论组数据库从版本号2升3
     * @param db
     */
    private void upgradeFrom2to3(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom2to3(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SocialLogger.info("cm", "讨论组数据库版本号从2升3");
            // Adds only silentStatus; an exception here is logged and the upgrade still completes.
            db.execSQL("ALTER TABLE discussion_info ADD COLUMN silentStatus INTEGER");

            SocialLogger.info("cm", "版本号从2升3, 讨论组表字段增加silentStatus");
        } catch (Exception e){
            SocialLogger.error("cm",e);
        }
    }

}
