/*
 * Manages the publicHome.db SQLite database through OrmLite. A lazily created process-wide
 * singleton opens the database at schema version 13. On first creation it builds the two
 * follow-account ORM tables plus two raw-SQL account tables. On upgrade it runs a chain of schema
 * steps chosen by the old version, and each step catches and logs its own failure. Once the
 * arguments are confirmed non-null, rows from the legacy FollowAccountInfoModel table are then
 * copied into FollowAccountBaseInfo and FollowAccountShowInfo. Callers get cached DAOs from the
 * singleton, and close() drops the singleton so the next getInstance() builds a fresh helper.
 */
package com.alipay.mobile.android.main.publichome.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountInfoModel;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.chatsdk.util.MonitorChatSdk;
import com.alipay.mobile.chatsdk.util.PinyinUtils;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.chatsdk.util.SummaryUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.pubsvc.db.SecurityUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * public home base helper
 * <p>
 * 负责进行数据库更新和表建立，以及获取baseModelDao,showInfoModelDao的实例
 */
public class PublicHomeBaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Prefix for every trace and logcat message written by this helper.
     */
    private static final String TAG = "chatsdk_" + PublicHomeBaseHelper.class.getSimpleName();
    /**
     * File name handed to the OrmLite helper constructor; the database is created under this name
     * in the app's database directory.
     */
    public static final String DATABASE_NAME = "publicHome.db";
    /**
     * A separate legacy database file. It is opened only by getPpchatDB, which mergeppchatDb calls
     * when upgrading from version 1.
     */
    private static final String OLD_PPCHAT_DATABASE = "public_service.db";
    /**
     * The value is used as a table name. It matches the pub_svc_account table created in
     * createPpchatDb and dropped in deleteAllDataExcludeBaseInfo.
     */
    public static final String PPCHAT_DB_NAME = "pub_svc_account";

    /**
     * Versions 6 to 12 label cases of the updateDatabase switch, while versions 1 to 5 appear
     * there as literals.
     */
    private final static int DATABASE_VERSION_5 = 5;
    private final static int DATABASE_VERSION_6 = 6;
    private final static int DATABASE_VERSION_7 = 7;
    private final static int DATABASE_VERSION_8 = 8;
    private final static int DATABASE_VERSION_9 = 9;
    private static final int DATABASE_VERSION_10 = 10; //add vipOperateTime in table FollowAccountShowInfo
    private static final int DATABASE_VERSION_11 = 11; //add msgSummary in table FollowAccountShowInfo
    private static final int DATABASE_VERSION_12 = 12; //add latestMsgShowType in table FollowAccountShowInfo
    /**
     * The current schema version given to the constructor. Raising it needs a new switch case and
     * a new step appended to every existing case.
     */
    private static final int DATABASE_VERSION_13 = 13;
    /**
     * The context passed at construction, which getInstance takes from the application object. It
     * is used only to open the legacy database file.
     */
    private final Context mContext;
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed helper.
     */
    private static volatile PublicHomeBaseHelper instance;

    /**
     * Cached per helper instance. Each DAO stays null until its getter is first called.
     */
    private Dao<FollowAccountBaseInfo, Integer> followAccountInfoDao = null;
    private Dao<FollowAccountShowInfo, Integer> followAccountShowInfoDao = null;

    /**
     * Passes a null cursor factory and version 13. The OrmLite helper compares this version with
     * the stored one and calls onCreate, onUpgrade or onDowngrade when the database is first
     * opened.
     */
    private PublicHomeBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_13);
        mContext = context;
    }

    /**
     * Double-checked locking. Only the first caller, or the first caller after close(), enters the
     * synchronized block and builds the helper.
     */
    public static PublicHomeBaseHelper getInstance() {
        if (null == instance) {
            synchronized (PublicHomeBaseHelper.class) {
                if (null == instance) {
                    Context ctx = AlipayApplication.getInstance().getApplicationContext();
                    instance = new PublicHomeBaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public void close() {
        // Uses the same class lock as getInstance, so a concurrent getInstance either returns the
        // old helper or waits and then builds a new one.
        synchronized (PublicHomeBaseHelper.class) {
            instance = null;
        }
        // Drops the cached base-info DAO before the connection source closes.
        followAccountInfoDao = null;
        super.close();
    }

    /**
     * Builds the DAO on first use through OrmLite getDao, keyed by Integer. A SQLException from
     * getDao propagates to the caller and leaves the cache null, so the next call tries again.
     */
    public Dao<FollowAccountBaseInfo, Integer> getFollowAccountInfoDao() throws SQLException {
        if (null == followAccountInfoDao) {
            followAccountInfoDao = getDao(FollowAccountBaseInfo.class);
        }
        return followAccountInfoDao;
    }


    /**
     * Same lazy caching as getFollowAccountInfoDao, for the FollowAccountShowInfo entity.
     */
    public Dao<FollowAccountShowInfo, Integer> getFollowAccountShowInfoDao() throws SQLException {
        if (null == followAccountShowInfoDao) {
            followAccountShowInfoDao = getDao(FollowAccountShowInfo.class);
        }
        return followAccountShowInfoDao;
    }

    /**
     * Overridden as a no-op, so nothing is configured on the connection before create or upgrade.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LoggerFactory.getTraceLogger().info(TAG, "onCreate");
        initTable(db);
    }

    /**
     * Creates the ORM tables first, then the raw-SQL account tables. Each helper catches its own
     * exceptions, so one failed creation does not stop the others.
     */
    private void initTable(SQLiteDatabase db) {
        createFollowAccountBaseInfoTable();
        createFollowAccountShowInfoTable();
        createPpchatDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        updateDatabase(db, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtilChat.e(TAG, "onDowngrade: [ should not happen ]"
                + " [ oldVersion=" + oldVersion + " ] [ newVersion=" + newVersion
                + " ]" + " [ db=" + db + " ]");
        // Fields are separated by "##" and include the current time in milliseconds, both versions
        // and the database's string form.
        String monitorString = "com.alipay.mobile.chatsdk##onDowngrade:[should not happen]"
                + "##[time=" + System.currentTimeMillis() + "]"
                + "##[oldVersion=" + oldVersion + "] [newVersion=" + newVersion
                + "] [db=" + db + "]";
        try {
            MonitorChatSdk.monitorExp(new Exception(monitorString));
        }
        catch (Throwable e) {
            LogUtilChat.e(TAG, "onDowngrade: e=" + e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * 数据库升级
     *
     * @param db
     * @param oldVersion 更新前的数据库版本号，用于判定需要执行的升级步骤
     * @param newVersion 更新后的数据库版本号
     * @return 参数合法时返回true，否则返回false
     */
    private boolean updateDatabase(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 打印更新数据库版本信息
        LoggerFactory.getTraceLogger().debug(TAG, "updateDatabase() "
                + "fromVersion:" + oldVersion
                + " toVersion:" + newVersion);

        // Stays false only on the null-argument path. Every other path reaches the assignment to
        // true after the legacy copy.
        boolean flag = false;

        // The do-while(false) body runs exactly once. The return inside is its only early exit,
        // and each break leaves just the switch.
        do {
            if (null == db || null == connectionSource) {
                LoggerFactory.getTraceLogger().error(TAG, "updateDatabase()被传入了不合法参数");
                return flag;
            }

            // Each case lists every step from its version up to 13 instead of falling through.
            // Adding a version means appending its step to every case. Example: oldVersion 10 runs
            // upgradeTableFrom10to11, upgradeTableFrom11to12 and upgradeTableFrom12to13, which add
            // msgSummary, unreadTempleCount, latestMsgShowType and showInfoExt to
            // FollowAccountShowInfo.
            switch (oldVersion) {
                case 1:
                    // 合并老的ppchat数据
                    mergeppchatDb(db);
                    createFollowAccountBaseInfoTable();
                    createFollowAccountShowInfoTable();
                    // Adds columns to the legacy followaccountinfomodel table, whose rows
                    // initFollowAccountShowModel copies after the switch.
                    upgradeFollowAccountInfoOnV3(db);
                    upgradePubSvcAccountTable(db);
                    // In every case that runs both, the version 9 step runs before the version 7
                    // step. The version 9 step adds three FollowAccountShowInfo columns and
                    // recomputes their values.
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case 2:
                    createFollowAccountBaseInfoTable();
                    createFollowAccountShowInfoTable();
                    upgradeFollowAccountInfoOnV3(db);
                    upgradePubSvcAccountTable(db);
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case 3:
                    createFollowAccountBaseInfoTable();
                    createFollowAccountShowInfoTable();
                    // From version 3 on, the legacy-model column step is skipped and the chain
                    // starts at the bizType columns.
                    upgradePubSvcAccountTable(db);
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case 4:
                    try {
                        // Adds publicBizType to the base table. A failure, such as SQLite
                        // rejecting a column that already exists, is only logged and the remaining
                        // steps still run.
                        db.execSQL("ALTER TABLE followaccountbaseinfo ADD COLUMN publicBizType varchar  DEFAULT '';");
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(TAG, "add publicBizType exception ", e);
                    }

                    upgradePubSvcAccountTable(db);
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case 5:
                    upgradePubSvcAccountTable(db);
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_6:
                    upgradeBaseInfoTable2Version9(db);
                    upgradeBaseInfoTable2Version7(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_7:
                    upgradeBaseInfoTable2Version9(db);
                    // Clean no summary from Chat list
                    cleanNoSummaryFromChatList(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_8:
                    upgradeBaseInfoTable2Version9(db);
                    // Clean no summary from Chat list
                    cleanNoSummaryFromChatList(db);
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_9:
                    upgradeBaseInfoTable2Version10(db);
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_10:
                    upgradeTableFrom10to11(db);
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_11:
                    upgradeTableFrom11to12(db);
                    upgradeTableFrom12to13(db);
                    break;
                case DATABASE_VERSION_12:
                    upgradeTableFrom12to13(db);
                    break;
                // Version 13, or any unlisted value such as 0, runs no schema step but still
                // reaches the legacy copy below.
                default:
                    break;
            }
        } while (false);


        try {
            // Runs after every non-null upgrade, whatever the old version. Its exceptions are
            // logged here, so the upgrade still returns true.
            initFollowAccountShowModel();
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "initFollowAccountShowModel exception ", e);
        }

        flag = true;
        return flag;
    }

    /**
     * 合并老的ppchat数据库：在当前库中创建ppchat相关的表，并删除旧库中的表
     */
    private void mergeppchatDb(SQLiteDatabase db) {
        // Creates the pub_svc tables first, so they exist in this database even when the legacy
        // file cannot be opened. No rows are copied from the legacy file.
        createPpchatDb(db);
        // A platform android.database SQLiteDatabase, a different class from the db parameter.
        android.database.sqlite.SQLiteDatabase oldPpchatDb = getPpchatDB();
        if (null == oldPpchatDb) {
            LoggerFactory.getTraceLogger().debug(TAG, "ppchatDB不存在，不更新");
            return;
        }

        // 整表删除旧库中的表
        try {
            // Each drop and the final close has its own try, so a failed drop still lets the file
            // be closed.
            oldPpchatDb.execSQL("drop table if exists pub_svc_third_account;");
        } catch (android.database.SQLException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        try {
            oldPpchatDb.execSQL("drop table if exists pub_svc_account;");
        } catch (android.database.SQLException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        try {
            oldPpchatDb.close();
        } catch (android.database.SQLException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    private void createPpchatDb(SQLiteDatabase db) {
        // "if not exists" makes this idempotent. Both statements share one try, so if the first
        // fails the second is skipped. The composite keys are (publicId, userId) and (agreementId,
        // thirdAccountId, publicId), so a plain insert repeating a key is rejected.
        try {
            db.execSQL("create table if not exists pub_svc_account(" + "publicId TEXT," + "layoutModel TEXT,"
                    + "pubSvcSetBean TEXT," + "userId TEXT," + "h5preloadTime integer," + "bizType TEXT," + "primary key("
                    + "publicId," + "userId" + ")" + ");");
            db.execSQL("create table if not exists pub_svc_third_account(" + "thirdAccountId TEXT,"
                    + "publicId TEXT," + "agreementId TEXT," + "displayName TEXT," + "realName TEXT,"
                    + "remarkName TEXT," + "menuContent TEXT," + "userId TEXT,primary key(" + "agreementId,"
                    + "thirdAccountId," + "publicId" + ")" + ");");
        } catch (android.database.SQLException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    // 打开旧的ppchat数据库，失败时返回null
    private android.database.sqlite.SQLiteDatabase getPpchatDB() {
        android.database.sqlite.SQLiteDatabase db = null;
        try {
            if (null != mContext) {
                // Context.openOrCreateDatabase creates the file when it is absent. The method
                // returns null only when the context is null or opening throws.
                db = mContext.openOrCreateDatabase(OLD_PPCHAT_DATABASE, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE, null);
            }
        } catch (android.database.SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "获取旧的ppchat数据库发生异常", e);
        }
        return db;
    }

    public void deleteAllDataExcludeBaseInfo() {
        // Empties the show table and both pub_svc tables by dropping and recreating them, while
        // FollowAccountBaseInfo rows are kept.
        try {
            SQLiteDatabase db = getWritableDatabase();

            // ignoreErrors is true, so a missing show table does not abort the method.
            TableUtils.dropTable(connectionSource, FollowAccountShowInfo.class, true);

            // Unlike the ORM drop, these drops have no IF EXISTS. Every step shares one try, so a
            // throw here skips the recreations below.
            db.execSQL("DROP TABLE " + PPCHAT_DB_NAME + ";");
            db.execSQL("DROP TABLE pub_svc_third_account;");

            // Recreating the tables leaves them empty instead of absent for later queries.
            createFollowAccountShowInfoTable();
            createPpchatDb(db);
        } catch (Exception e) {
            LogCatLog.e(TAG, "exception", e);
        }
    }

    /**
     * 创建新表
     *
     * @param clazz 表对应的实体类
     */
    public void createNewTable(Class<?> clazz) {
        try {
            // Idempotent through createTableIfNotExists. A failure is only logged, so callers
            // cannot tell whether the table exists.
            TableUtils.createTableIfNotExists(connectionSource, clazz);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "为Class:" + clazz + "创建新表失败",e);
        }
    }


    private void upgradeBaseInfoTable2Version7(SQLiteDatabase db) {
        // The ALTER and the cleanup share one try. If adding userVip fails, for example because
        // the column exists, the cleanup is skipped.
        try {
            db.execSQL("ALTER TABLE followaccountbaseinfo ADD COLUMN userVip varchar DEFAULT '0';");
            cleanNoSummaryFromChatList(db);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "add userVip exception ", e);
        }
    }

    private void upgradeBaseInfoTable2Version9(SQLiteDatabase db) {

        // The three ALTERs share one try with the rest of the method. If any one fails, the
        // per-row recount and the tab refresh are skipped.
        try {
            LogUtilChat.d(TAG, "upgradeBaseInfoTable2Version9: execute");
            // add new column in FollowAccountShowInfo
            db.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN unreadReplyCount INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN latestMsgBox varchar DEFAULT 'feeds';");
            db.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN unreadFeedsCount INTEGER DEFAULT 0;");

            // fetch data
            String userId = PublicServiceUtil.getUserId();
            FollowAccountInfoDao dao = DaoHelper.getFollowAccountInfoDaoInstance();
            List<FollowAccountShowInfo> showInfoList = dao.getFollowAccountShowInfoList(userId, db);
            if (null == showInfoList || showInfoList.isEmpty()) {
                // When there are no show rows, the method also returns before scheduling the tab
                // refresh.
                return;
            }

            // handle data
            for (FollowAccountShowInfo showInfo : showInfoList) {
                FollowAccountBaseInfo baseInfo = dao.getFollowAccountBaseInfo(userId, showInfo.followObjectId, db);
                // Without a base row the account is treated as muted when fetching its last
                // summary.
                boolean muted = true;
                if (baseInfo != null) {
                    muted = baseInfo.disturb;
                }
                TargetSummary summary = ChatMsgDbManager.getInstance().getLastSummeryForTarget(
                        "20000042", userId, showInfo.followObjectId, null, muted);
                // Rows without a last message are not rewritten and keep the new columns'
                // defaults: 0, 'feeds' and 0.
                if (null == summary || null == summary.msg) {
                    continue;
                }

                List<Integer> replyIds = ChatMsgDbManager.getInstance().getUnreadMsgIds(userId, showInfo.followObjectId,
                        true);

                // The reply count changes only when the list is non-null and non-empty.
                if (replyIds != null && !replyIds.isEmpty()) {
                    showInfo.unreadReplyCount = replyIds.size();
                }

                // Example: unReadMsgCount 5 with 2 unread reply ids gives unreadReplyCount 2 and
                // unreadFeedsCount 3. If the base row's bizType fails the life-type check,
                // unReadMsgCount becomes 3. With no base row it stays 5.
                showInfo.unreadFeedsCount = showInfo.unReadMsgCount - showInfo.unreadReplyCount;
                if (baseInfo != null && !LifeAppUtils.bizTypeComparedToLife(baseInfo.bizType)) {
                    showInfo.unReadMsgCount = showInfo.unreadFeedsCount;
                }
                // Feeds messages are boxed as 'feeds'; any other message keeps its own mBox value.
                showInfo.latestMsgBox = LifeAppUtils.isFeedsMsg(summary.msg) ? "feeds" : summary.msg.mBox;
                showInfo.latestMsg = SummaryUtil.completeMsgSummary(summary.msg).mSum;

                // The label and inner braces only scope the locals. Nothing breaks to the label,
                // so the block runs straight through.
                with: {
                    {
                        LogUtilChat.d(TAG, "upgradeBaseInfoTable2Version9: updateFollowAccountShowInfo showInfo=" + showInfo);
                        ContentValues cv = new ContentValues();

                        cv.put("unReadMsgCount", showInfo.unReadMsgCount);
                        cv.put("unreadFeedsCount", showInfo.unreadFeedsCount);
                        cv.put("unreadReplyCount", showInfo.unreadReplyCount);
                        cv.put("latestMsgBox", showInfo.latestMsgBox);
                        cv.put("latestMsg", showInfo.latestMsg);

                        // Writes only these five columns, matched on followObjectId and userId for
                        // the current user.
                        db.update("FollowAccountShowInfo", cv, "followObjectId=? AND userId=?", new String[] { showInfo.followObjectId, userId });
                    }
                }
            }


                // update tabs
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Scheduled on a background executor with a 100 ms delay, after the loop's
                    // updates. It is reached only when the list is non-empty and no step above
                    // threw.
                    NotifyCenter.getInstance().initTab();
                }
            }, 100);

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "upgradeBaseInfoTable2Version9: ", e);
        }
    }

    /**
     * Idempotent through createTableIfNotExists. A failure is logged and initTable still goes on
     * to the next table.
     */
    private void createFollowAccountBaseInfoTable() {
        try {
            TableUtils.createTableIfNotExists(connectionSource, FollowAccountBaseInfo.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "创建数据库失败",e);
            LoggerFactory.getTraceLogger().error("StackTrace",e);
        }
    }

    private void createFollowAccountShowInfoTable() {
        try {
            TableUtils.createTableIfNotExists(connectionSource, FollowAccountShowInfo.class);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG, "创建数据库失败", e);
        }
    }

    /**
     * Copies every legacy FollowAccountInfoModel row, for all users, into the new tables. A base
     * row is inserted only when missing, while the show row is always written. A SQLException from
     * getDao or the query propagates to updateDatabase, which logs it.
     */
    private void initFollowAccountShowModel() throws SQLException {
        LoggerFactory.getTraceLogger().debug(TAG, "开始初始化initFollowAccountShowModel");
        Dao<FollowAccountInfoModel, Integer> fDao = getDao(FollowAccountInfoModel.class);
        List<FollowAccountInfoModel> modelList = fDao.queryBuilder().query();

        if (null != modelList && !modelList.isEmpty()) {
            // 加载拼音表
            PinyinSearchService pinyinService = (PinyinSearchService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PinyinSearchService.class.getName());
            try {
                if (pinyinService != null) {
                    pinyinService.loadPinyinLib();
                }

                for (FollowAccountInfoModel model : modelList) {
                    if (null == model) {
                        continue;
                    }
                    // 跳过ALIPAY_MSG和2014120100018252这两个账号
                    if (StringUtils.equalsIgnoreCase("ALIPAY_MSG", model.followObjectId) || StringUtils.equals("2014120100018252", model.followObjectId)) {
                        continue;
                    }

                    FollowAccountInfoDao dao = DaoHelper.getFollowAccountInfoDaoInstance();

                    // 1、更新基类表
                    FollowAccountBaseInfo baseInfo = dao.getFollowAccountBaseInfo(model.userId, model.followObjectId);

                    // An existing base row is left unchanged; only missing rows are built from the
                    // legacy model.
                    if (null == baseInfo) {
                        baseInfo = new FollowAccountBaseInfo(model.userId, model.followObjectId);

                        baseInfo.avatar = model.avatar;
                        baseInfo.cltDefIconType = model.cltDefIconType;
                        baseInfo.deleteType = model.getDeleteType();
                        baseInfo.disturb = model.disturb;
                        baseInfo.followType = model.followType;
                        baseInfo.gmtFollowTime = model.gmtFollowTime;
                        String gotoAppUri = "";
                        try {
                            // A blank or undecryptable gotoAppUri leaves the field at the value
                            // set by the FollowAccountBaseInfo constructor. A decrypt failure is
                            // only logged.
                            if (StringUtils.isNotBlank(model.gotoAppUri)) {
                                gotoAppUri = SecurityUtil.decrypt(model.gotoAppUri);
                                baseInfo.gotoAppUri = gotoAppUri;
                            }

                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG, "decrpty gotoAppUri  exception ", e);
                        }

                        baseInfo.msgNoteType = model.msgNoteType;
                        baseInfo.name = model.name;
                        baseInfo.publicType = model.publicType;
                        baseInfo.topType = model.getTopType();
                        baseInfo.wgtMsgId = model.wgtMsgId;
                        String pinyin = "";
                        try {
                            // A pinyin conversion failure is logged and leaves pinyin unset,
                            // without stopping the row.
                            pinyin = PinyinUtils.name2Pinyin(pinyinService, model.name);
                            baseInfo.pinyin = pinyin;
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG, "convert pinyin exception ", e);
                        }

                        // Copied accounts are marked followed with vip "0", the same value the
                        // userVip column defaults to.
                        baseInfo.isFollow = "1";
                        baseInfo.vip = "0";

                        // 持久化数据
                        DaoHelper.getFollowAccountInfoDaoInstance().saveFollowBaseAccountInfo(baseInfo.userId, baseInfo);

                    }


                    // 2、更新收件箱数据表
                    FollowAccountShowInfo showInfo = dao.getFollowAccountShowInfo(model.userId, model.followObjectId);
                    // An existing show row is updated in place; a missing one is created for this
                    // user and account.
                    if (null == showInfo) {
                        showInfo = new FollowAccountShowInfo(model.userId, model.followObjectId);
                    }


                    showInfo.lastOperateTime = model.lastOperateTime;
                    showInfo.topOperateTime = model.topOperateTime;
                    // Example: topType "default" with cancelDefaultTop true and model.top true
                    // gives showInfo.top false. topOperateTime still keeps the model value set
                    // just above.
                    if (StringUtils.equals("default", model.topType) && model.cancelDefaultTop) { //用户曾经使用过取消默认置顶，或者取消了默认置顶
                        showInfo.top = false;
                    }
                    else {
                        showInfo.top = model.top;
                        showInfo.topOperateTime = model.topOperateTime;
                    }

                    // The legacy unread count goes into markUnReadMsgCount, not unReadMsgCount.
                    showInfo.markUnReadMsgCount = model.unReadMsgCount;
                    // 持久化数据
                    DaoHelper.getFollowAccountInfoDaoInstance().updateFollowAccountShowInfo(showInfo.userId, showInfo);

                }
            } finally {
                // 释放
                if (pinyinService != null) {
                    // Released in finally, so the library is freed even when a row throws. That
                    // exception then ends the loop and leaves the remaining rows uncopied.
                    pinyinService.releasePinyinLib();
                }
            }
        }
    }

    private void upgradeFollowAccountInfoOnV3(SQLiteDatabase db) {
        // All statements share one try, so if one ALTER fails, the later ALTERs and the unread
        // reset are skipped. Only android.database.SQLException is caught here.
        try {
            db.execSQL("ALTER TABLE followaccountinfomodel  ADD COLUMN disturb SAMLLINT  DEFAULT 1; ");
            db.execSQL("ALTER TABLE followaccountinfomodel  ADD COLUMN lastOperateTime BIGINT; ");
            db.execSQL("ALTER TABLE followaccountinfomodel  ADD COLUMN tabCalculate SAMLLINT DEFAULT 0; ");
            // 将PUBLIC类型账号的未读数清零
            db.execSQL("UPDATE followaccountinfomodel SET unReadMsgCount=? where followType=?", new String[]{"0", "PUBLIC"});
        } catch (android.database.SQLException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    private void upgradePubSvcAccountTable(SQLiteDatabase db) {
        // Both ALTERs share one try, so a failure on pub_svc_account skips the
        // followaccountbaseinfo column.
        try {
            db.execSQL("ALTER TABLE pub_svc_account ADD COLUMN bizType TEXT  DEFAULT '';");
            db.execSQL("ALTER TABLE followaccountbaseinfo ADD COLUMN bizType varchar  DEFAULT '';");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "add publicBizType exception ", e);
        }
    }

    private void upgradeTableFrom10to11(SQLiteDatabase database) {
        // Both columns share one try, so if msgSummary cannot be added, unreadTempleCount is not
        // added either. Failures are logged and the remaining steps still run.
        try {
            LogUtilChat.d(TAG, "upgradeTableFrom10to11: execute");

            // add new column in FollowAccountShowInfo
            database.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN msgSummary varchar DEFAULT '';");
            database.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN unreadTempleCount BIGINT DEFAULT 0;");
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "upgradeTableFrom10to11 failure: ", e);
        }
    }

    private void upgradeTableFrom11to12(SQLiteDatabase database) {
        // Adds one column. A failure, such as a column that already exists, is logged and
        // upgradeTableFrom12to13 still runs.
        try {
            LogUtilChat.d(TAG, "upgradeTableFrom11to12: execute");

            // add new column in FollowAccountShowInfo
            database.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN latestMsgShowType varchar DEFAULT '';");
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "upgradeTableFrom11to12 failure: ", e);
        }
    }

    private void upgradeTableFrom12to13(SQLiteDatabase database) {
        // Adds the showInfoExt column; this is the last step of every upgrade case.
        try {
            LogUtilChat.d(TAG, "upgradeTableFrom12to13: execute");

            // add new column in FollowAccountShowInfo
            database.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN showInfoExt varchar DEFAULT '';");
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "upgradeTableFrom11to12 failure: ", e);
        }
    }

    private void upgradeBaseInfoTable2Version10(SQLiteDatabase database) {
        // Adds vipOperateTime to FollowAccountShowInfo. A failure is logged without stopping the
        // steps after it.
        try {
            LogUtilChat.d(TAG, "upgradeBaseInfoTable2Version10: execute");

            // add new column in FollowAccountShowInfo
            database.execSQL("ALTER TABLE FollowAccountShowInfo ADD COLUMN vipOperateTime BIGINT DEFAULT 0;");
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "upgradeBaseInfoTable2Version10: ", e);
        }
    }

    private void cleanNoSummaryFromChatList(SQLiteDatabase db) {
        // Catches Throwable so the cleanup can never abort the upgrade chain. Without a current
        // user id it does nothing but warn.
        try {
            LogCatUtil.debug(TAG, "cleanNoSummaryFromChatList: start");
            // 得到当前用户userId
            String userId = PublicServiceUtil.getUserId();
            if (StringUtils.isEmpty(userId)) {
                LogCatUtil.warn(TAG, "cleanNoSummaryFromChatList: userId is null");
            } else {
                // 清理掉没有summary的tab项
                LogCatUtil.debug(TAG, "cleanNoSummaryFromChatList: 开始清除生活号会话列表中的无摘要的项，如果处理后列表为空则删除收拢项");
                // The DAO call does the cleanup on the handle being upgraded. Its boolean result
                // only chooses which debug message is logged.
                boolean notNull = DaoHelper.getFollowAccountInfoDaoInstance().handleNoSummaryShowInfo(userId, db);
                if (!notNull) {
                    LogCatUtil.debug(TAG, "cleanNoSummaryFromChatList: 生活号会话列表不为空，不需要删除生活号收拢项");
                } else {
                    LogCatUtil.debug(TAG, "cleanNoSummaryFromChatList: 生活号会话列表为空，需要从朋友tab中删除生活号收拢项");
                }
            }
        } catch (Throwable t) {
            LogCatUtil.error(TAG, t);
        }
    }
}
