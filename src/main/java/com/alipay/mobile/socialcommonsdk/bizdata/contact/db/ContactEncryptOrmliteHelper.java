/*
 * Manages one encrypted SQLite database of contacts and groups per user through an ORMLite-based
 * open helper, and registers several of its tables with a local search service as pinyin-tokenized
 * indexes. Helpers are cached per user id in a static map, and initInstance also makes one the
 * current instance that the no-argument getInstance returns. Building a helper opens the writable
 * database, which runs onCreate or onUpgrade and then onOpen; onOpen starts the search engine and
 * registers the label, group, friend and group-nickname indexes. onUpgrade applies numbered schema
 * steps from the stored version up to 13, and onTableCreated registers a table's index again once
 * that table exists. Most methods first offer the call to PatchProxy and run their own body only
 * when the proxy reports the call as unsupported.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.error.ContactDbErrorHandler;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 联系人和群数据库
 * 
 */
public class ContactEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper {
    /**
     * Set to true only by the 4→5 step, after ali_account has been rebuilt with a new rowid order.
     * updateFriendSearchIndex reads it and resets the search service's status for both friend
     * indexes, so those indexes rescan the table.
     */
    private boolean mAccountTableRebuilt = false;

    /**
     * These table names appear in the raw SQL below and are passed to the search service as source
     * tables. onTableCreated matches them by substring, so a table whose name contains one of them
     * also counts as a match.
     */
    public static final String CHAT_RELATION_TABLE = "chat_relation";
    public static final String CONTACT_RELATION_TABLE = "contact_relation";
    public static final String PERSONAL_WALL_RELATION_TABLE = "personal_wall_relation";
    public static final String CONTACT_EXT_INFO_TABLE = "contact_ext_info";
    public static final String RECOMMENDATION_FRIEND_TABLE = "recommendation_friend"; // 好友推荐表
    public static final String GROUP_INFO_TABLE = "chatgroup_info";
    public static final String RECENT_SESSION_TABLE = "recent_session";
    public static final String RECENT_SESSION_TIP_TABLE = "recent_session_tip";
    public static final String ALI_ACCOUNT_TABLE = "ali_account";
    public static final String IGNORE_STRANGER_TABLE = "ignore_stranger";
    public static final String RANK_CONTACT_WITH_TAG_TABLE = "rank_contact_with_tag";
    public static final String RECOMMENDATION_PERSON_TABLE = "person_recommend"; // 个人推荐表
    public static final String NEW_FRIEND_RECENT_TABLE = "new_friend";
    public static final String UPLOAD_RECORD_TABLE = "upload_record";

    public static final String UID_MAPPING_TABLE = "uid_mapping";

    public static final String USER_LABEL_TABLE = "user_label";
    public static final String GROUP_ANNOUNCE_READ_RELATION_TABLE = "gpannounce_relation";
    /**
     * Prefix of the per-user database file name; for user id "u1" the constructor builds
     * "contactsdbu1.db".
     */
    public static final String DB_NAME = "contactsdb";
    /**
     * Bundle name passed as the first argument to addTableIndex. The all-accounts friend index,
     * the group index and the group-nickname index are filed under it.
     */
    public static final String GROUP_BUNDLE_NAME = "group";
    /**
     * Bundle for the friend-only account index and the global label index.
     */
    public static final String CONTACT_BUNDLE_NAME = "contact";

    public static final String RESULT_BUNDLE_CONTACT = CONTACT_BUNDLE_NAME;
    public static final String RESULT_BUNDLE_GROUP = GROUP_BUNDLE_NAME;

    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class, so all instances
     * share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Same file name that is given to the super constructor. initSearchEngine uses it to resolve
     * the database path, and every SqliteTableModel receives it as its database name.
     */
    public String mDbName;
    /**
     * The per-user search index names below are all set once in the constructor by appending the
     * user id, e.g. "contact_v2_u1" for user "u1".
     */
    public String INDEX_NAME_PERSON;
    public String INDEX_NAME_PERSONFRIEND;
    public String INDEX_NAME_GROUP;
    public String INDEX_NAME_GROUPNICK;
    public String INDEX_NAME_LABEL;
    public String INDEX_OTHERS_FRIEND;
    public String INDEX_GLOBAL_NAME_LABEL;
    /**
     * Created in initSearchEngine and replaced each time that method runs. It stays null until the
     * database has been opened successfully at least once.
     */
    private SqliteDbModel mSearchDbModel;
    /**
     * Becomes true when onUpgrade runs and is never cleared by this class, so isUpgraded reports
     * whether this helper migrated the file when it opened it.
     */
    private boolean mUpgraded = false;

    /**
     * userId -> ContactEncryptOrmliteHelper
     */
    private final static HashMap<String, ContactEncryptOrmliteHelper> sHelpersByUser = new HashMap<String, ContactEncryptOrmliteHelper>(1);
    /**
     * Assigned only by initInstance. The no-argument getInstance returns it, so it is null until
     * initInstance has been called once.
     */
    private static ContactEncryptOrmliteHelper sInstance = null;

    public final Object mLock = new Object();
    /**
     * Looked up once in the constructor. Every index registration and the search engine
     * initialization go through this service.
     */
    private final LocalSearchService mSearchService;

    /**
     * Does not create anything; before initInstance it returns null.
     */
    public static synchronized ContactEncryptOrmliteHelper getInstance(){
        return sInstance;
    }

    /**
     * Returns the cached helper for userId, or creates one and caches it. Creation opens the
     * database at once. Because the method is synchronized on the class, two callers asking for
     * the same user get the same helper. Unlike initInstance, this does not change the current
     * instance.
     */
    public static synchronized ContactEncryptOrmliteHelper getInstance(String userId){
        // When the proxy reports the call as supported, the cast proxy result is returned in place
        // of the cached helper.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "getInstance(java.lang.String)", new Class[]{String.class}, ContactEncryptOrmliteHelper.class);
        if(!proxyResult.isSupported){
        ContactEncryptOrmliteHelper cur = sHelpersByUser.get(userId);

        if(cur == null){
        	cur = new ContactEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), userId);
            sHelpersByUser.put(userId, cur);
        }
        return cur;
        }else {
            return (ContactEncryptOrmliteHelper)proxyResult.result;}
    }

    /**
     * Makes the helper for userId the current instance. A new helper is built with the caller's
     * context; a cached one is reused.
     */
    public static synchronized ContactEncryptOrmliteHelper initInstance(Context context, String userId){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId}, null, changeQuickRedirect, true, "initInstance(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, ContactEncryptOrmliteHelper.class);
        if(!proxyResult.isSupported){
        ContactEncryptOrmliteHelper cur = sHelpersByUser.get(userId);
        if (cur != null) {
            // A cached helper already started its search engine when its constructor opened the
            // database, so this runs initSearchEngine again: it builds a new db model and
            // registers all four index groups once more.
            cur.initSearchEngine(cur.getWritableDatabase());
            sInstance = cur;
        } else {
            sInstance = new ContactEncryptOrmliteHelper(context, userId);
            sHelpersByUser.put(userId, sInstance);
        }

        return sInstance;
        }else {
            return (ContactEncryptOrmliteHelper)proxyResult.result;}
    }

    public static synchronized void releaseInstance(){
    }

    /**
     * Notifies the search db model that the database is closing; if the search engine was never
     * initialized, nothing happens.
     */
    public void closeSearchHook(){

        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "closeSearchHook()", new Class[0], void.class).isSupported){
        if(mSearchDbModel != null)
            mSearchDbModel.onDbClosing();
        }
    }

    /**
     * Schema version 13 passed to super must match the highest step in onUpgrade. Raising one
     * without the other either skips a migration or runs one against a schema that does not have
     * it yet.
     */
    private ContactEncryptOrmliteHelper(Context context, String userId) {
        super(context, String.format("%s%s.db", DB_NAME, userId), null, 13, userId, new ContactDbErrorHandler());
        // mUserId must be set before the database is opened below, because the upgrade step that
        // marks group announcements as read queries with it.
        mUserId = userId;
        mDbName = String.format("%s%s.db", DB_NAME, userId);
        INDEX_NAME_PERSON = String.format("contact_v2_%s", userId);
        INDEX_NAME_PERSONFRIEND = String.format("contact_friend_%s", userId);
        INDEX_NAME_GROUP = String.format("group%s", userId);
        INDEX_NAME_GROUPNICK = String.format("group_nick%s", userId);
        INDEX_NAME_LABEL = String.format("user_label_%s", userId);
        INDEX_OTHERS_FRIEND = String.format("others_friends_%s", userId);
        INDEX_GLOBAL_NAME_LABEL = String.format("user_global_label_%s", userId);
        // The search service must be resolved before getWritableDatabase, because onOpen calls
        // initSearchEngine, which uses it immediately.
        mSearchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LocalSearchService.class
            .getName());
        
        try {
            // Opening here runs the create or upgrade callbacks and then onOpen, so it stays as
            // the last step, after all fields are set. A failure is only logged: the helper is
            // still returned and cached, with no search model.
            getWritableDatabase();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Wraps the open database in a SqliteDbModel built from the file path, the name, the native
     * handle, the password and the write-ahead-logging flag. It initializes the search service
     * with that model and then registers every index group.
     */
    private void initSearchEngine(SQLiteDatabase db){

        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "initSearchEngine(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
        long startTime = System.currentTimeMillis();
        Context context = AlipayApplication.getInstance().getApplicationContext();
        String dbPath = context.getDatabasePath(mDbName).getPath();
        String password = getPassword();
        // A null password from getPassword is replaced before the model is built; both branches
        // build the same model.
        if (password == null) {
            password = "";
            mSearchDbModel = new SqliteDbModel(dbPath, mDbName, db.getSqliteHandler(),
                password, db.isWriteAheadLoggingEnabled());
        } else {
            mSearchDbModel = new SqliteDbModel(dbPath, mDbName, db.getSqliteHandler(),
                password, db.isWriteAheadLoggingEnabled());
        }

        // init must come before the addTableIndex calls in the update methods, which attach tables
        // to this model.
        mSearchService.init(mSearchDbModel);
        updateLabelSearchIndex();
        updateGroupSearchIndex();
        updateFriendSearchIndex();
        updateGroupNickSearchIndex();

        // Math.abs keeps the cost non-negative if the wall clock steps backward. For example, a
        // start of 1000 ms and an end of 8500 ms gives 7500, which is above 6000, so a behavior
        // event carrying "7500" is logged.
        long initEngineCostTime = Math.abs(System.currentTimeMillis() - startTime);
        SocialLogger.info("cm", "联系人数据库open索引耗时" + initEngineCostTime);
        if(initEngineCostTime > 6000){
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-SF-2016022911");
            behavor.setSeedID("searchInitPerformance");
            behavor.setParam1(String.valueOf(initEngineCostTime));
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
        }
    }

    /**
     * Called when the ORM layer creates a table, possibly after onOpen has already registered the
     * indexes. The table name chooses which index group to register again. Only the first branch
     * that matches runs, and tables with no search index are ignored.
     */
    @Override
    public void onTableCreated(String tableName) {

        if(!PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "onTableCreated(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
        if (tableName.contains(ALI_ACCOUNT_TABLE)) {
            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
            updateFriendSearchIndex();
        }

        //群表
        else if (tableName.contains(GROUP_INFO_TABLE)) {
            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
            updateGroupSearchIndex();
        }
        else if (tableName.contains(CONTACT_RELATION_TABLE)) {
            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
            updateGroupNickSearchIndex();
        }

        else if (tableName.contains(USER_LABEL_TABLE)) {
            updateLabelSearchIndex();
            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
        }
        }
    }

    /**
     * Adds nothing beyond the superclass; search registration happens in onOpen, which runs after
     * creation.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connection) {

        if(!PatchProxy.proxy(new Object[]{db, connection}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, void.class).isSupported) {
        super.onCreate(db, connection);
        }
    }

    /**
     * super.onOpen runs first so that the database is fully open before its native handle is
     * passed to the search engine. This happens on every open, not only the first one.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onOpen(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
        super.onOpen(db);
        initSearchEngine(db);
        }
    }

    /**
     * True only if this helper's own open triggered onUpgrade.
     */
    public boolean isUpgraded() {
        return mUpgraded;
    }

    /**
     * The superclass upgrade runs first, then the flag is set, then the numbered steps. The checks
     * are independent ifs, not else-ifs, so steps cascade: an old version of 8 runs 8→9, 9→10,
     * 10→11, 11→12 and 12→13 in that order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        if(!PatchProxy.proxy(new Object[]{db, connectionSource, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, int.class, int.class}, void.class).isSupported){

            super.onUpgrade(db, connectionSource, oldVersion, newVersion);

        mUpgraded = true;

        // Databases older than version 3 get only the superclass upgrade; none of the numbered
        // steps below run for them.
        if(oldVersion >= 3){
            try{
                if(oldVersion < 4){
                upgradeFrom3to4(db);
                }

                if(oldVersion < 5){
                upgradeFrom4to5(db);
                }

                if(oldVersion < 6){
                upgradeFrom5to6(db);
                }
                
                if(oldVersion < 7){
                upgradeFrom6to7();
                }
                
                if(oldVersion < 8){
                upgradeFrom7to8(db);
                }
                
                if(oldVersion < 9){
                upgradeFrom8to9(db);
                }

                if(oldVersion < 10){
                upgradeFrom9to10(db);
                }
                
                if(oldVersion < 11){
                upgradeFrom10to11(db);
                }
                
                if(oldVersion < 12){
                upgradeFrom11to12(db);
                }

                if(oldVersion < 13){
                upgradeFrom12to13(db);
                }
                
            }catch(Exception e){
                SocialLogger.error("cm", e);
            }
        }
        }
    }

    /**
     * 3. ^ 4
     * 群表加列 threshold
     */
    private void upgradeFrom3to4(SQLiteDatabase db){
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom3to4(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {

            //  add new column
            try{
                SocialLogger.info("cm", "版本号从3升4");

                // SQLite's ADD COLUMN gives existing rows NULL in the new column.
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN threshold INTEGER");

                SocialLogger.info("cm", "版本号从3升4, 群表字段变更");
            }catch (Exception e){
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * 4. ^ 5
     * 群表加列 openInvSwitch
     */
    private void upgradeFrom4to5(SQLiteDatabase db) {
        // Each table is handled in its own try block, so a failure in one table does not stop the
        // work on the next.
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom4to5(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            //  add new column
            try{
                SocialLogger.info("cm", "版本号从4升5");

                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN openInvSwitch SMALLINT");

                SocialLogger.info("cm", "版本号从4升5, 群表字段变更");

                //处理好友表（增加了几个ZM字段）
                db.execSQL("ALTER TABLE ali_account RENAME TO temp_account");
                db.execSQL("CREATE TABLE `ali_account` (`account` VARCHAR , `area` VARCHAR , `blacked` SMALLINT , `displayName` VARCHAR , `extVersion` BIGINT , `firstAlphaChar` VARCHAR , `friendStatus` INTEGER , `gender` VARCHAR , `headImageUrl` VARCHAR , `hideRealName` SMALLINT , `isTop` SMALLINT , `matchedPinyinStr` VARCHAR , `name` VARCHAR , `nickName` VARCHAR , `notDisturb` SMALLINT , `province` VARCHAR , `realNameStatus` VARCHAR , `remarkName` VARCHAR , `signature` VARCHAR , `source` VARCHAR , `sourceDec` VARCHAR , `starFriend` SMALLINT , `userGrade` VARCHAR , `_id` VARCHAR , `version` BIGINT ,PRIMARY KEY (`_id`) )");
                // Only rows whose friendStatus differs from -1 are copied. A NULL friendStatus
                // also fails the <> test, so those rows are dropped as well.
                db.execSQL("INSERT INTO ali_account SELECT `account`, `area`, `blacked`, `displayName`, `extVersion`, `firstAlphaChar`, `friendStatus`, `gender`, `headImageUrl`, `hideRealName`, `isTop`, `matchedPinyinStr`, `name`, `nickName`, `notDisturb`, `province`, `realNameStatus`, `remarkName`, `signature`, `source`, `sourceDec`, `starFriend`, `userGrade`, `_id`, `version` FROM temp_account where friendStatus<>?",
                		new Object[]{Integer.valueOf(-1)});
                db.execSQL("ALTER TABLE ali_account ADD COLUMN realNameVisable SMALLINT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN zmCreditText TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN zmCreditUrl TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN lifeCircleType TEXT");
                db.execSQL("DROP TABLE temp_account");
                // The old index moved with the renamed table and was removed by DROP TABLE
                // temp_account, so it is created again on the new table.
                db.execSQL("CREATE INDEX `ali_account_matchedPinyinStr_idx` ON `ali_account` (`matchedPinyinStr`)");
                // Set only after every statement above has succeeded, because it is the last line
                // in the try block.
                mAccountTableRebuilt = true;

                SocialLogger.info("cm", "版本号从4升5, 好友表字段变更");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }

            //处理推荐表
            try {
                // Same rebuild for the recommendation table, but every row is copied. Only
                // android.database.SQLException is caught here; any other exception reaches
                // onUpgrade's catch.
                db.execSQL("ALTER TABLE recommendation_friend RENAME TO temp_recommendation");
                db.execSQL("CREATE TABLE `recommendation_friend` (`action` VARCHAR , `creator` SMALLINT , `from` VARCHAR , `mark` VARCHAR , `read` SMALLINT , `requestType` INTEGER , `time` BIGINT , `touch` SMALLINT , `account` VARCHAR , `area` VARCHAR , `blacked` SMALLINT , `displayName` VARCHAR , `extVersion` BIGINT , `firstAlphaChar` VARCHAR , `friendStatus` INTEGER , `gender` VARCHAR , `headImageUrl` VARCHAR , `hideRealName` SMALLINT , `isTop` SMALLINT , `matchedPinyinStr` VARCHAR , `name` VARCHAR , `nickName` VARCHAR , `notDisturb` SMALLINT , `province` VARCHAR , `realNameStatus` VARCHAR , `remarkName` VARCHAR , `signature` VARCHAR , `source` VARCHAR , `sourceDec` VARCHAR , `starFriend` SMALLINT , `userGrade` VARCHAR , `_id` VARCHAR , `version` BIGINT , PRIMARY KEY (`_id`) )");
                db.execSQL("INSERT INTO recommendation_friend SELECT `action`, `creator`, `from`, `mark`, `read`, `requestType`, `time`, `touch`, `account`, `area`, `blacked`, `displayName`, `extVersion`, `firstAlphaChar`, `friendStatus`, `gender`, `headImageUrl`, `hideRealName`, `isTop`, `matchedPinyinStr`, `name`, `nickName`, `notDisturb`, `province`, `realNameStatus`, `remarkName`, `signature`, `source`, `sourceDec`, `starFriend`, `userGrade`, `_id`, `version` FROM temp_recommendation");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN realNameVisable SMALLINT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN zmCreditText TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN zmCreditUrl TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN lifeCircleType TEXT");
                db.execSQL("DROP TABLE temp_recommendation");
                // Both indexes were dropped together with temp_recommendation and are created
                // again here.
                db.execSQL("CREATE INDEX `recommendation_friend_time_idx` ON `recommendation_friend` ( `time` )");
                db.execSQL("CREATE INDEX `recommendation_friend_matchedPinyinStr_idx` ON `recommendation_friend` ( `matchedPinyinStr` )");

                SocialLogger.info("cm", "版本号从4升5, 推荐表字段变更");
            } catch (SQLException e) {
                SocialLogger.error("cm", e);
            }

            //处理上传通讯录表
            try {
                // Existing upload records get NULL in orderNum.
                db.execSQL("ALTER TABLE upload_record ADD COLUMN orderNum INTEGER");
                SocialLogger.info("cm", "版本号从4升5, 上传通讯录表字段变更");
            } catch (SQLException e) {
                SocialLogger.error("cm", e);
            }
        }
    }


    /**
     * 5. ^ 6
     * 群表加字段 firstAlphaChar，pinyinStr
     */
    private void upgradeFrom5to6(SQLiteDatabase db){
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom5to6(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            //  add new column
            try{
                // If either ALTER fails, the pinyin index after it is not created, because all
                // three statements share one try block.
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN firstAlphaChar TEXT");
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN pinyinStr TEXT");
                db.execSQL("CREATE INDEX `chatgroup_info_pinyinStr_idx` ON `chatgroup_info` (`pinyinStr`)");

                SocialLogger.info("cm", "版本号从5升6, 群表字段变更");
            }catch (Exception e){
                SocialLogger.error("cm", e);
            }
        }
    }
    
    /**
     * 6. ^ 7
     * 不改表，只触发一次升级
     */
    private void upgradeFrom6to7(){
        // Has no SQL; the version step still makes databases at version 6 go through
        // super.onUpgrade and set mUpgraded.
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "upgradeFrom6to7()", new Class[0], void.class).isSupported){
            SocialLogger.info("cm", "版本号从6升7, do nothing, 触发一次升级");
        }
    }
    
    /**
     * 7. ^ 8
     * 推荐表加列 isHideDefault
     */
    private void upgradeFrom7to8(SQLiteDatabase db)
    {
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom7to8(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
            //  add new column
            try{
                // Existing recommendation rows get NULL in isHideDefault.
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN isHideDefault TEXT");

                SocialLogger.info("cm", "版本号从7升8, 推荐表字段变更");
            }catch (Exception e){
                SocialLogger.error("cm", e);
            }
        }
    }
    
    /**
     * 8. ^ 9
     * 群表添加了2个字段: groupMsg,ext
     */
    private void upgradeFrom8to9(SQLiteDatabase db) {
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom8to9(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
            //  add new column
            try{
                // Both columns are in one try block, so ext is skipped if adding groupMsg fails.
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN groupMsg TEXT");
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN ext TEXT");
                
                SocialLogger.info("cm", "版本号从8升9, 群表字段变更");
            }catch (Exception e){
                SocialLogger.error("cm", e);
            }
        }
    }
    
    /**
     * 9. ^ 10
     * 个人表,推荐表增加了个人资料那边可以扩展的字段
     */
    private void upgradeFrom9to10(SQLiteDatabase db) {
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom9to10(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
            //处理联系人表
            try {
                // The contact table and the recommendation table below each get the same six TEXT
                // columns, in separate try blocks.
                db.execSQL("ALTER TABLE ali_account ADD COLUMN accountType TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN showAsEnterprise TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN unusual TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN notShareMyMoments TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN hideFriendMoments TEXT");
                db.execSQL("ALTER TABLE ali_account ADD COLUMN extSocialInfo TEXT");

                SocialLogger.info("cm", "版本号从9升10, 个人表字段变更");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            
            //处理推荐表
            try {
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN accountType TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN showAsEnterprise TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN unusual TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN notShareMyMoments TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN hideFriendMoments TEXT");
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN extSocialInfo TEXT");

                SocialLogger.info("cm", "版本号从9升10, 推荐表字段变更");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }
    
    /**
     * 10. ^ 11
     * 
     * 个人表,推荐表新增加了字段, 朋友的朋友表添加性别字段
     */
    private void upgradeFrom10to11(SQLiteDatabase db) {
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom10to11(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
            //处理联系人表
            try {
                db.execSQL("ALTER TABLE ali_account ADD COLUMN exposedAlipayAccount TEXT");
                
                SocialLogger.info("cm", "版本号从10升11, 个人表字段变更");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            
            //处理推荐表
            try {
                db.execSQL("ALTER TABLE recommendation_friend ADD COLUMN exposedAlipayAccount TEXT");
                
                SocialLogger.info("cm", "版本号从10升11, 推荐表字段变更");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            
            //处理朋友的朋友表
            try {
                // others_friends has no table constant in this class; the name is written only
                // here.
                db.execSQL("ALTER TABLE others_friends ADD COLUMN gender TEXT");
                
                SocialLogger.info("cm", "版本号从10升11, 朋友的朋友添加性别字段");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }
    
    /**
     * 11. ^ 12
     */
    private void upgradeFrom11to12(SQLiteDatabase db) {
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom11to12(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            try {
                // This step only logs the database; it changes no schema.
                SocialLogger.info("cm", "upgradeFrom11to12" + db);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * 12. ^ 13
     * 群表新增字段maxAdminNum ,表示最大管理员个数
     */
    private void upgradeFrom12to13(SQLiteDatabase db) {

        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "upgradeFrom12to13(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
            try {
                // Existing groups get NULL in maxAdminNum.
                db.execSQL("ALTER TABLE chatgroup_info ADD COLUMN maxAdminNum INTEGER");

                SocialLogger.info("cm", "版本号从12升13, 群管理分级需求");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            // Runs even if the ALTER above failed, because it sits outside that try block.
            setGroupAnnounceHadRead(db);
        }
    }

    /**
     * Returns the shared SocialQueryListener singleton, the same object every index registration
     * in this class uses.
     */
    public SocialQueryListener getSearchListener(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSearchListener()", new Class[0], SocialQueryListener.class);
        if(!proxyResult.isSupported){
        return SocialQueryListener.instance();
        }else {
            return (SocialQueryListener)proxyResult.result;}
    }
    

    /**
     * Finds the groups owned by this helper's user that have a non-null groupMsg, makes sure
     * gpannounce_relation exists, and then writes one row per group with mimeType "9", data1 set
     * to the group id, and data2 and data3 set to "1". An existing row is updated, otherwise a row
     * is inserted.
     */
    private void setGroupAnnounceHadRead(final SQLiteDatabase db){
        if(!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "setGroupAnnounceHadRead(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported){
        
        // A set, so a group id returned twice is written once.
        final HashSet<String> groupList = new HashSet<String>();
        try{
            Cursor cursor = db.rawQuery("SELECT `_id` FROM `chatgroup_info` WHERE (`groupMsg` IS NOT NULL AND `masterUserId` = ?)", new String[] { mUserId });
            // With no matching groups, the cursor is closed and the method returns before
            // gpannounce_relation is created.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do{
                    String groupId = cursor.getString(cursor.getColumnIndex("_id") );
                    groupList.add(groupId);
                }while(cursor.moveToNext());

                cursor.close();

                // The table is created only when there is something to write; IF NOT EXISTS leaves
                // an existing table untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `gpannounce_relation` (`drId` INTEGER PRIMARY KEY AUTOINCREMENT , `mimeType` VARCHAR , `data1` VARCHAR , `data2` VARCHAR , `data3` VARCHAR , `data4` VARCHAR , `data5` VARCHAR , `data6` VARCHAR , `data7` VARCHAR , `data8` VARCHAR )");
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                SocialLogger.info("cm", "数据库升级没有需要设置公告已读的群");
                return ;
            }
        }catch (Exception e){
            SocialLogger.error("cm", "数据库升级批量设置群公告查询或建表失败", e);
            return;
        }



        if (!groupList.isEmpty()) {
            try {
                // All updates and inserts are committed together. An exception skips
                // setTransactionSuccessful, so endTransaction rolls back every row written in this
                // loop.
                db.beginTransaction();
                for(String groupId : groupList){
                    String sql = "SELECT drId FROM `gpannounce_relation` WHERE (`mimeType` = ? AND `data1` = ?)";

                    // Looks for an existing row for this group. For example, if group g1 already
                    // has drId 5 and g2 has no row, g1 gets an UPDATE of drId 5 and g2 gets an
                    // INSERT with a new autoincrement drId.
                    Cursor cursor = db.rawQuery(sql, new String[]{"9", groupId});
                    if(cursor != null && cursor.getCount() > 0 ){

                        cursor.moveToFirst();
                        // Only the first matching row is updated, even if there are several with
                        // the same mimeType and group id.
                        int drId = cursor.getInt(cursor.getColumnIndex("drId"));
                        cursor.close();
                        sql = "UPDATE `gpannounce_relation` SET `data2` = ?, `data3` = ? WHERE `drId` = ?";
                        db.execSQL(sql, new Object[]{"1","1",drId});
                    }else{
                        if (cursor != null) {
                            cursor.close();
                        }
                        sql = "INSERT INTO `gpannounce_relation` (`mimeType` ,`data1` ,`data2` ,`data3`) VALUES (?,?,?,?)";
                        db.execSQL(sql, new Object[]{"9", groupId, "1", "1"});
                    }
                }
                db.setTransactionSuccessful();
                SocialLogger.info("cm", "数据库升级批量设置群公告已读成功,size:"+groupList.size());
            } catch (Exception e) {
                SocialLogger.error("cm", "数据库升级批量设置群公告已读失败", e);
            } finally {
                db.endTransaction();
            }
        } 
        }
    }
    

    /**
     * Registers two indexes over ali_account, keyed by _id, that tokenize remarkName, nickName and
     * name as pinyin. One covers every row and is filed under the group bundle with the group
     * listener. The other covers only rows with friendStatus<>0 and is filed under the contact
     * bundle with the contact listener.
     */
    public void updateFriendSearchIndex(){
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateFriendSearchIndex()", new Class[0], void.class).isSupported){
        if(mAccountTableRebuilt){
            // 刷新status，补偿扫描一遍
            SocialLogger.info("cm", "表ali_account补偿扫描rowid");
            // Resetting before the indexes are added makes the service scan the rebuilt table
            // again rather than keep state from its old rows.
            mSearchService.resetTableStatus(INDEX_NAME_PERSON, mDbName, ALI_ACCOUNT_TABLE);
            mSearchService.resetTableStatus(INDEX_NAME_PERSONFRIEND, mDbName, ALI_ACCOUNT_TABLE);
        }
        SqliteTableModel table = new SqliteTableModel(INDEX_NAME_PERSON, mDbName, ALI_ACCOUNT_TABLE, "_id");
        table.addField(new SqliteFieldModel("remarkName", TokenType.Pinyin));
        table.addField(new SqliteFieldModel("nickName", TokenType.Pinyin));
        table.addField(new SqliteFieldModel("name", TokenType.Pinyin));
        mSearchService.addTableIndex(GROUP_BUNDLE_NAME, table);
        SocialQueryListener.instance().registerGroupListener(mSearchService, this, table);

        SqliteTableModel table4 = new SqliteTableModel(INDEX_NAME_PERSONFRIEND, mDbName, ALI_ACCOUNT_TABLE, "_id", "friendStatus<>0");
        table4.addField(new SqliteFieldModel("remarkName", TokenType.Pinyin));
        table4.addField(new SqliteFieldModel("nickName", TokenType.Pinyin));
        table4.addField(new SqliteFieldModel("name", TokenType.Pinyin));
        mSearchService.addTableIndex(CONTACT_BUNDLE_NAME, table4);
        SocialQueryListener.instance().registerContactListener(mSearchService, this, table4);
        }
    }

    /**
     * Indexes data3 of contact_relation as pinyin, keyed by drId rather than _id, in the group
     * bundle.
     */
    public void updateGroupNickSearchIndex(){
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateGroupNickSearchIndex()", new Class[0], void.class).isSupported){
        SqliteTableModel table2 = new SqliteTableModel(INDEX_NAME_GROUPNICK, mDbName, CONTACT_RELATION_TABLE, "drId");
        table2.addField(new SqliteFieldModel("data3", TokenType.Pinyin));
        mSearchService.addTableIndex(GROUP_BUNDLE_NAME, table2);
        SocialQueryListener.instance().registerGroupListener(mSearchService, this, table2);
        }
    }


    /**
     * Indexes groupName and aliasGroupName of chatgroup_info, keyed by _id, in the group bundle.
     */
    public void updateGroupSearchIndex(){
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateGroupSearchIndex()", new Class[0], void.class).isSupported){
        SqliteTableModel table2 = new SqliteTableModel(INDEX_NAME_GROUP, mDbName, GROUP_INFO_TABLE, "_id");
        table2.addField(new SqliteFieldModel("groupName", TokenType.Pinyin));
        table2.addField(new SqliteFieldModel("aliasGroupName", TokenType.Pinyin));
        mSearchService.addTableIndex(GROUP_BUNDLE_NAME, table2);
        SocialQueryListener.instance().registerGroupListener(mSearchService, this, table2);
        }
    }


    /**
     * Registers two label indexes over user_label. The first covers all rows and is filed under
     * its own index name as bundle. The second covers only rows with targetUserId<>0 and is filed
     * under the contact bundle. Both use the contact listener.
     */
    public void updateLabelSearchIndex(){
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateLabelSearchIndex()", new Class[0], void.class).isSupported){
        SqliteTableModel table = new SqliteTableModel(INDEX_NAME_LABEL, mDbName, USER_LABEL_TABLE, "_id");
        table.addField(new SqliteFieldModel("labelName", TokenType.Pinyin));
        mSearchService.addTableIndex(INDEX_NAME_LABEL, table);
        SocialQueryListener.instance().registerContactListener(mSearchService, this, table);

        SqliteTableModel tableGlobal = new SqliteTableModel(INDEX_GLOBAL_NAME_LABEL, mDbName, USER_LABEL_TABLE, "_id", "targetUserId<>0");
        tableGlobal.addField(new SqliteFieldModel("labelName", TokenType.Pinyin));
        mSearchService.addTableIndex(CONTACT_BUNDLE_NAME, tableGlobal);
        SocialQueryListener.instance().registerContactListener(mSearchService, this, tableGlobal);
        }
    }

    /**
     * Set in the constructor before the database opens. The upgrade query in
     * setGroupAnnounceHadRead uses it as the masterUserId filter.
     */
    private String mUserId;
}
