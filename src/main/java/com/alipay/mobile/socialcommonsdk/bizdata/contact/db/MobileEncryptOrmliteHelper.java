/*
 * Keeps one encrypted contact database per account mark, named from that mark, and connects it to
 * the local search service. getInstance(mark) and initInstance cache helpers by mark; initInstance
 * also marks one as current for the no-argument getInstance. Opening the database leads to
 * initSearchEngine5, which passes the database handle and password to the search service and then
 * registers three indexes over the mobile and combined tables. onUpgrade adds columns step by step
 * up to schema version 5, and onTableCreated rebuilds the indexes that cover a table when it is
 * created.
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
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;
import java.util.Random;

public class MobileEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper {
	public static final String DB_NAME = "socialmobiledb";// 这是db的文件名，无后缀
    public static final String MOBILE_TABLE = "mobile_record";
    public static final String COMBINED_MOBILE_TABLE = "combined_mobile_account";
    public static final String UPLOAD_RECORD_TABLE = "upload_record";
    
    /**
     * Helper chosen by the most recent initInstance call; null until initInstance has run, and
     * getInstance(mark) never changes it.
     */
    private static MobileEncryptOrmliteHelper instance;
    /**
     * Passed to every PatchProxy.proxy call in this class; when a proxy result reports
     * isSupported, the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Cache of helpers keyed by account mark, so each mark gets only one helper; every read and
     * write happens inside the synchronized static methods.
     */
    private static final HashMap<String, MobileEncryptOrmliteHelper> instances = new HashMap<String, MobileEncryptOrmliteHelper>(1);

    /**
     * Index names end with the account mark, so indexes from different accounts stay apart in the
     * shared search service.
     */
    public String INDEX_NAME_MOBILE; // 手机本地搜索 索引名
    public String INDEX_NAME_MOBILE_WITH_NICK; // 手机本地搜索 带昵称索引名
    public String INDEX_NAME_COMBINED;  // 混排本地 搜索 索引名
    /**
     * Physical database file name, for example "socialmobiledbabc.db" for mark "abc"; the search
     * model uses it to find the file.
     */
    public String mDbName;
    private final LocalSearchService searchService; // 本地搜索服务 
	/**
	 * Null until initSearchEngine5 runs; closeSearchHook checks for this.
	 */
	private SqliteDbModel searchDbModel; // 本地搜索Db 表示
	
	// 按千分之一抽样检查 Search 初始化时间打点,仅供监控该功能的初始化，并不影响正常逻辑
	private static boolean logSearchInitTime = new Random().nextInt(1000) == 1;
	
	private MobileEncryptOrmliteHelper(Context context, String accountMark) {
        // Mark "abc" gives file name "socialmobiledbabc.db"; 5 is the schema version that
        // onUpgrade migrates toward, and the mark is also handed to the encrypting superclass.
        super(context, String.format(DB_NAME + "%s.db", accountMark), null, 5, accountMark);
        mDbName = String.format(DB_NAME + "%s.db", accountMark); // 物理db的 文件名，带账号标示和db后缀，搜索sdk中使用
        // With mark "abc" the three index names are "mobileabc", "mobileNickabc" and
        // "combinedabc".
        INDEX_NAME_MOBILE = String.format("mobile%s", accountMark);
        INDEX_NAME_MOBILE_WITH_NICK = String.format("mobileNick%s", accountMark);
        INDEX_NAME_COMBINED = String.format("combined%s", accountMark);
        long beforeInitSearchEngine = System.currentTimeMillis();
        // Looks up the search service before the database is opened below, because
        // initSearchEngine5 calls searchService and would fail if it were not set yet.
        searchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LocalSearchService.class.getName());
        
        // 检查 Search 初始化时间打点
        if (logSearchInitTime) {
        	// Clearing the static flag means at most one construction per process logs the timing,
        	// even when helpers are built for several marks.
        	logSearchInitTime = false;
        	// Measures only the service lookup on the line above, from the timestamp taken just
        	// before it.
        	long searchInitLastTime = System.currentTimeMillis() - beforeInitSearchEngine;
        	Behavor socialBehavior = new Behavor();
    	    socialBehavior.setBehaviourPro("SocialChat");
    	       // 本事件的打点UcId
    	    socialBehavior.setUserCaseID("SO-UC-20171011");
    	        // 本次事件的标记
    	    socialBehavior.setSeedID("searchInitTime");
    	     //传入的参数：time：String
    	    socialBehavior.setParam1(String.valueOf(searchInitLastTime));
    	    LoggerFactory.getBehavorLogger().event(null, socialBehavior);
    	    SocialLogger.info("cm", "检查Search初始化时间" + searchInitLastTime);
        }
        
        try {
			// Opens the database right away so the open-helper callbacks run (create or upgrade,
			// then onOpen and the search setup) at construction time; a failure is only logged, so
			// the constructor still returns a helper whose database may not be open.
			getWritableDatabase();
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
    }
	
	/**
	 * Must run after the database is open, since it reads the live SQLite handle and WAL setting
	 * from db and hands them to the search service.
	 */
	private void initSearchEngine5(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "initSearchEngine(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            // Resolves the file path from the application context rather than the constructor's
            // context, using the same mDbName that was passed to the superclass.
            String dbPath = AlipayApplication.getInstance().getApplicationContext().getDatabasePath(this.mDbName).getPath();
            String pwd = getPassword();
            // A null password is replaced with an empty string, so the search model always
            // receives a non-null password argument.
            if (pwd == null) {
                this.searchDbModel = new SqliteDbModel(dbPath, this.mDbName, db.getSqliteHandler(), "", db.isWriteAheadLoggingEnabled());
            } else {
                this.searchDbModel = new SqliteDbModel(dbPath, this.mDbName, db.getSqliteHandler(), pwd, db.isWriteAheadLoggingEnabled());
            }
            // The search service is initialised with the database model before any addTableIndex
            // call, because the index models point at this database by mDbName.
            this.searchService.init(this.searchDbModel);
            updateMobileSearchIndex();
            updateMobileWithNickSearchIndex();
            updateCombinedSearchIndex();
        }
    }
	
	/**
	 * Returns whichever helper initInstance last made current, or null if initInstance has never
	 * been called.
	 */
	public synchronized static MobileEncryptOrmliteHelper getInstance(){
		return instance;
	}
	
	public synchronized static MobileEncryptOrmliteHelper getInstance(String mark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mark}, null, changeQuickRedirect, true, "getInstance(java.lang.String)", new Class[]{String.class}, MobileEncryptOrmliteHelper.class);
        MobileEncryptOrmliteHelper result;
        if (proxyResult.isSupported) {
            result = (MobileEncryptOrmliteHelper) proxyResult.result;
        } else {
            // A cache hit returns the existing helper untouched; a miss builds one with the
            // application context, which opens its database, and stores it under mark.
            result = instances.get(mark);
            if (result == null) {
                result = new MobileEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), mark);
                instances.put(mark, result);
            }
        }
        return result;
    }

	public synchronized static MobileEncryptOrmliteHelper initInstance(Context context, String accountMark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, accountMark}, null, changeQuickRedirect, true, "initInstance(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, MobileEncryptOrmliteHelper.class);
        MobileEncryptOrmliteHelper helper;
        if (proxyResult.isSupported) {
            helper = (MobileEncryptOrmliteHelper) proxyResult.result;
        } else {
            // A cached helper, for example one made earlier by getInstance(mark), has its search
            // engine set up again on its writable database before it becomes current, so its
            // indexes are registered again.
            helper = instances.get(accountMark);
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                helper.initSearchEngine5(db);
                instance = helper;
            } else {
                // A new helper needs no explicit search setup here, because its constructor opens
                // the database, which triggers onOpen.
                instance = new MobileEncryptOrmliteHelper(context, accountMark);
                instances.put(accountMark, instance);
            }
            // On both branches the returned helper is the one just stored in instance.
            helper = instance;
        }
        return helper;
    }
	
	public synchronized static void releaseInstance(){
		
	}

	public void closeSearchHook() {
        // Does nothing if the search engine was never initialised, since searchDbModel is then
        // still null.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "closeSearchHook()", new Class[0], Void.TYPE).isSupported && this.searchDbModel != null) {
            this.searchDbModel.onDbClosing();
        }
    }
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// This if has no braces, so it guards only the super.onCreate call that follows.
		if(!PatchProxy.proxy(new Object[] {sqLiteDatabase, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[] {SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported)
		
        super.onCreate(sqLiteDatabase, connectionSource);
    }
	
	/**
    *
    * ( 数据库文件加载时 ) 初始化 搜索引擎
    **/
   @Override
   public void onOpen(SQLiteDatabase db) {
       if (!PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onOpen(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
           // The superclass finishes opening first; the search engine is set up afterward on the
           // opened db.
           super.onOpen(db);
           initSearchEngine5(db);
       }
   }
   
   @Override
    public void onTableCreated(String tableName) {
        if (!PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "onTableCreated(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
            // Substring match: a table name such as "mobile_record" rebuilds both mobile indexes,
            // and "combined_mobile_account" does not contain "mobile_record", so it reaches only
            // the combined branch.
            if (tableName.contains(MOBILE_TABLE)) {
                updateMobileSearchIndex();
                updateMobileWithNickSearchIndex();
            } else if (tableName.contains(COMBINED_MOBILE_TABLE)) {
                updateCombinedSearchIndex();
            }
        }
    }
   
   @Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
       if(!PatchProxy.proxy(new Object[]{sqLiteDatabase, connectionSource, oldVersion, newVersion}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
           super.onUpgrade(sqLiteDatabase, connectionSource, oldVersion, newVersion);

           // An oldVersion of 0 or less skips every step. The checks are not exclusive, so steps
           // run in order from the stored version, for example oldVersion 2 runs 2To3, 3To4 and
           // 4To5.
           if (oldVersion > 0) {
               try {
                   if (oldVersion < 2) {
                       upgradeFrom1to2(sqLiteDatabase);
                   }
                   if (oldVersion < 3) {
                       upgradeFrom2To3(sqLiteDatabase);
                   }
                   if (oldVersion < 4) {
                       upgradeFrom3To4(sqLiteDatabase);
                   }
                   if (oldVersion < 5) {
                       upgradeFrom4To5(sqLiteDatabase);
                   }
               } catch (Exception ex) {
                   SocialLogger.error("cm", ex);
               }
           }
       }
   }

    private void upgradeFrom1to2(SQLiteDatabase sqLiteDatabase) {
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, "upgradeFrom1to2(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "手机库版本号从1升2");
            try {
                // An ALTER that fails, for example because the column already exists, is logged
                // and the upgrade goes on.
                sqLiteDatabase.execSQL("ALTER TABLE mobile_record ADD COLUMN orderNum INTEGER");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            SocialLogger.info("cm", "手机库版本号从1升2, 手机通讯录表字段变更");
        }
    }

    private void upgradeFrom2To3(SQLiteDatabase sqLiteDatabase) {
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, "upgradeFrom2To3(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "手机库版本号从2升3");
            try {
                sqLiteDatabase.execSQL("ALTER TABLE mobile_record ADD COLUMN combinedMatched INTEGER");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            SocialLogger.info("cm", "手机库版本号从2升3, 手机通讯录表字段变更");
        }
    }

    private void upgradeFrom3To4(SQLiteDatabase sqLiteDatabase) {
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, "upgradeFrom3To4(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "手机库版本号从3升4");
            try {
                // Both ALTERs on a table share one try, so if the first fails, the second column
                // on that table is not added; the mobile_record block below still runs.
                sqLiteDatabase.execSQL("ALTER TABLE combined_mobile_account ADD COLUMN realNameVisable SMALLINT");
                sqLiteDatabase.execSQL("ALTER TABLE combined_mobile_account ADD COLUMN realNameStatus TEXT");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            try {
                sqLiteDatabase.execSQL("ALTER TABLE mobile_record ADD COLUMN realNameVisable SMALLINT");
                sqLiteDatabase.execSQL("ALTER TABLE mobile_record ADD COLUMN realNameStatus TEXT");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            SocialLogger.info("cm", "手机库版本号从3升4, 混排表字段变更");
        }
    }

    private void upgradeFrom4To5(SQLiteDatabase sqLiteDatabase) {
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, "upgradeFrom4To5(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "手机库版本号从4升5");
            try {
                // Separate try blocks let mobile_record still get the column if the combined
                // table's ALTER fails.
                sqLiteDatabase.execSQL("ALTER TABLE combined_mobile_account ADD COLUMN twoWayOfContact INTEGER");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            try {
                sqLiteDatabase.execSQL("ALTER TABLE mobile_record ADD COLUMN twoWayOfContact INTEGER");
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            SocialLogger.info("cm", "手机库版本号从4升5, 混排表字段变更");
        }
    }
   
	/**
     * 创建和更新混排表index
     */
    public void updateCombinedSearchIndex() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateCombinedSearchIndex()", new Class[0], Void.TYPE).isSupported) {
            // 处理混排
            SqliteTableModel tableModel = new SqliteTableModel(this.INDEX_NAME_COMBINED, this.mDbName, COMBINED_MOBILE_TABLE, "_id", "showAsMobile<>0");
            tableModel.addField(new SqliteFieldModel("phoneName", TokenType.Pinyin));
            // phoneNo uses the Phone token type here, while both mobile_record indexes use Base.
            tableModel.addField(new SqliteFieldModel("phoneNo", TokenType.Phone));
            tableModel.addField(new SqliteFieldModel("remarkName", TokenType.Pinyin));
            tableModel.addField(new SqliteFieldModel("nickName", TokenType.Pinyin));
            tableModel.addField(new SqliteFieldModel("name", TokenType.Pinyin));
            this.searchService.addTableIndex(this.INDEX_NAME_COMBINED, tableModel);
            // Registering the table model with the query listener ties this index to contact
            // change listening through the same search service.
            SocialQueryListener.instance().registerContactListener(this.searchService, null, tableModel);
        }
    }
	
	/**
     * 创建和更新手机通讯录index
     */
    public void updateMobileSearchIndex() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateMobileSearchIndex()", new Class[0], Void.TYPE).isSupported) {
            // Has no row filter, unlike the combined index, so every mobile_record row is indexed
            // by number and pinyin name.
            SqliteTableModel tableModel = new SqliteTableModel(this.INDEX_NAME_MOBILE, this.mDbName, MOBILE_TABLE, "_id");
            tableModel.addField(new SqliteFieldModel("phoneNo", TokenType.Base));
            tableModel.addField(new SqliteFieldModel("phoneName", TokenType.Pinyin));
            this.searchService.addTableIndex(this.INDEX_NAME_MOBILE, tableModel);
            SocialQueryListener.instance().registerContactListener(this.searchService, null, tableModel);
        }
    }
    
    /**
     * 创建和更新手机通讯录(含nick)index
     */
    public void updateMobileWithNickSearchIndex() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateMobileWithNickSearchIndex()", new Class[0], Void.TYPE).isSupported) {
            // Covers the same mobile_record rows as the plain mobile index but adds the remark and
            // nick name fields, under its own index name.
            SqliteTableModel tableModel = new SqliteTableModel(this.INDEX_NAME_MOBILE_WITH_NICK, this.mDbName, MOBILE_TABLE, "_id");
            tableModel.addField(new SqliteFieldModel("remarkName", TokenType.Pinyin));
            tableModel.addField(new SqliteFieldModel("nickName", TokenType.Pinyin));
            tableModel.addField(new SqliteFieldModel("phoneName", TokenType.Pinyin));
            tableModel.addField(new SqliteFieldModel("phoneNo", TokenType.Base));
            this.searchService.addTableIndex(this.INDEX_NAME_MOBILE_WITH_NICK, tableModel);
            SocialQueryListener.instance().registerContactListener(this.searchService, null, tableModel);
        }
    }
}
