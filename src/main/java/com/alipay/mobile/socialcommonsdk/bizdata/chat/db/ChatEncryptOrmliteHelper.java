/*
 * Manages one encrypted chat-message database per user and connects it to the local search
 * service. A per-user map caches helpers, and initInstance also makes one the current instance
 * that getInstance() returns. Opening the database, either eagerly in the constructor or later,
 * reaches onOpen, which builds a search database model and registers it. Each new personal or
 * group chat table then gets a bizMemo index in onTableCreated, and when the search engine reports
 * a change, ChatMsgDbScanner re-adds indexes for every known session table. Most methods first
 * offer the call to PatchProxy; when a redirect reports isSupported, its result replaces the
 * method body.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.biz.ISearchEngineChangedListener;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.error.ChatDbErrorHandler;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天消息数据库
 */
public class ChatEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper{
    
    public static final String DB_NAME = "chatmsgdb";
    public static final String BUNDLE_NAME = "chatmsg";
	/**
	 * Current helper, set only by initInstance. getInstance(String) fills the map but leaves this
	 * unchanged, so getInstance() stays null until initInstance has run.
	 */
	private static ChatEncryptOrmliteHelper instance;
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String RESULT_BUNDLE_CHAT = "chatmsg";

	/**
	 * Table-name prefixes. onTableCreated matches them with contains, and ChatMsgDbScanner appends
	 * a session id, so group_chat_ plus g1 gives group_chat_g1.
	 */
	public static final String PERSONAL_CHAT_TABLE = "personal_chat_";
	public static final String GROUP_CHAT_TABLE = "group_chat_";
	/**
	 * Looked up once in the constructor and used by every index call. It is assigned before the
	 * eager open because onOpen already uses it.
	 */
	private final LocalSearchService searchService;
    /**
     * Assigned in initSearchEngine2, so it stays null until the database has been opened;
     * closeSearchHook checks for that.
     */
    private SqliteDbModel searchDbModel;

	/**
	 * Per-user file name: userId 123 gives chatmsgdb123.db. ChatMsgDbScanner formats the same
	 * pattern, so the two must stay in step.
	 */
	public static final String DATABASE_NAME = "chatmsgdb"+"%s.db";
	public String mDbName;

	/**
	 * Search index group name: userId 123 gives chatmsg123.
	 */
	public static final String INDEX_NAME_CHAT_PRE = "chatmsg"+"%s";
	public String INDEX_NAME_CHAT;// 搜索 索引group
	/**
	 * Holds one helper per userId, and no shown code removes entries. Earlier users' helpers stay
	 * alive after a switch, and switching back reuses them.
	 */
	private static final HashMap<String, ChatEncryptOrmliteHelper> instances =
	        new HashMap<String, ChatEncryptOrmliteHelper>(1);

	/**
	 * 保证只创建一次
	 */
	private ChatEncryptOrmliteHelper(Context context, String userId) {
        // Passes the formatted file name, schema version 2, the userId and a ChatDbErrorHandler to
        // the base helper.
        super(context, String.format(DATABASE_NAME, userId), null, 2, userId, new ChatDbErrorHandler());
		// mDbName and INDEX_NAME_CHAT must be set before getWritableDatabase below, because the
		// onOpen it triggers reads them.
		mDbName = String.format(DATABASE_NAME, userId);
		INDEX_NAME_CHAT = String.format(INDEX_NAME_CHAT_PRE, userId);

		searchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().
				findServiceByInterface(LocalSearchService.class.getName());
        // Opening here runs onOpen, and so initSearchEngine2, inside the constructor. A failure is
        // only logged, and the helper is still returned and cached.
        try {
            // 提前打开数据库
            getWritableDatabase();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
	}

	/**
	 * 取得当前的ChatEncryptOrmliteHelper实例.
	 *
	 * @return instance
	 */
	public static synchronized ChatEncryptOrmliteHelper getInstance() {
		return instance;
	}

    /**
     * 按用户取得instance，不存在时创建
     *
     * @param userId
     * @return
     */
    public static synchronized ChatEncryptOrmliteHelper getInstance(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "getInstance(java.lang.String)", new Class[]{String.class}, ChatEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (ChatEncryptOrmliteHelper) proxyResult.result;
        }
        // Creates and caches on first request without making it current. An existing helper is
        // returned as is, and its search engine is not set up again.
        ChatEncryptOrmliteHelper instance = instances.get(userId);

        if (instance == null) {
            instance = new ChatEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), userId);
            instances.put(userId, instance);
        }
        return instance;
    }

    /**
     * 初始化instance
     *
     * @param context
     * @param userId
     * @return
     */
    public static synchronized ChatEncryptOrmliteHelper initInstance(Context context, String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId}, null, changeQuickRedirect, true, "initInstance(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, ChatEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (ChatEncryptOrmliteHelper) proxyResult.result;
        }
        
        ChatEncryptOrmliteHelper instance = instances.get(userId);

        // For a cached helper, the search model is built and registered again here before it
        // becomes current. A new helper gets this through the open in its constructor.
        if (instance != null) {
            instance.initSearchEngine2(instance.getWritableDatabase());
            ChatEncryptOrmliteHelper.instance = instance;
        } else {
            ChatEncryptOrmliteHelper.instance = new ChatEncryptOrmliteHelper(context, userId);
            instances.put(userId, ChatEncryptOrmliteHelper.instance);
        }

        return ChatEncryptOrmliteHelper.instance;
    }

	public static synchronized void releaseInstance() {
		// 不释放实例
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Runs whenever the base helper opens the database, including the eager open in the
		// constructor.
		if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onOpen(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onOpen(db);

		// 初始化搜索引擎
        initSearchEngine2(db);
	}
    private void initSearchEngine2(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "initSearchEngine(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        String dbPath = AlipayApplication.getInstance().getApplicationContext().getDatabasePath(mDbName).getPath();
        String password = getPassword();
        // The model gets the file path, name, native handle, password and WAL flag so the search
        // service works on the same database. A null password is passed as an empty string.
        if (password == null) {
            searchDbModel = new SqliteDbModel(dbPath, mDbName, db.getSqliteHandler(), "", db.isWriteAheadLoggingEnabled());
        } else {
            searchDbModel = new SqliteDbModel(dbPath, mDbName, db.getSqliteHandler(), password, db.isWriteAheadLoggingEnabled());
        }
        //注册初始化完成监听
        searchDbModel.setEngineChangedListener(new ISearchEngineChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEngineChanged() {
                // 启动一次全局搜索重建索引。
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onEngineChanged()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The full rescan runs on the thread that delivers this callback, because
                // startScanMsgDbAsync does its work before returning.
                SocialLogger.info("cm", "全局搜索扫表回调开始：startScanMsgDbAsync");
                ChatMsgDbScanner.startScanMsgDbAsync();
            }
        });
        // Each call of this method builds a fresh model and hands it to the search service and
        // then to SocialQueryListener.
        searchService.init(searchDbModel);
        SocialQueryListener.instance().registerChatListener(searchService, searchDbModel);//注册监听
    }
	public void closeSearchHook() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "closeSearchHook()", new Class[0], Void.TYPE).isSupported) 
		return;
		// searchDbModel is null until the database has been opened, and then the call is skipped.
		if (searchDbModel != null) {
			searchDbModel.onDbClosing();
		}
	}

	
	/**
	 * 清除所有数据
	 */
	public void deleteAllTable() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllTable()", new Class[0], Void.TYPE).isSupported) return;
		Cursor cursor = null;
		try {
			// 查询所有表
			SQLiteDatabase mDatabase = getWritableDatabase();
			// Lists every table in sqlite_master. For each, the search index is dropped first and
			// then every row is deleted with a null where clause, so the tables themselves remain.
			cursor = mDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String tableName = cursor.getString(cursor.getColumnIndex("name"));
					// 先删除索引，再删除表
					deleteIndex(tableName, null);
					// 删除表
					mDatabase.delete(tableName, null, null);
					SocialLogger.info("cm", "delete table" + tableName);
					cursor.moveToNext();
				}
			}
		
	        // Also clears multimedia cache entries whose business id starts with social_chat_. One
	        // try block covers everything, so this is skipped if any earlier step threw, and
	        // failures are only logged.
	        MultimediaCacheService multimediaCacheService = (MultimediaCacheService) 
	                AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaCacheService.class.getName());
	        APCacheParams params=new APCacheParams();
	        params.skipLock=false;
	        params.businessIdPrefix="social_chat_";
	        multimediaCacheService.deleteCache(params,null);		
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
	/**
	 * 删除表的搜索索引
	 * 
	 * @param tableName
	 */
	public void deleteIndex(String tableName, List<String> columnNames) {
		if(PatchProxy.proxy(new Object[]{tableName, columnNames}, this, changeQuickRedirect, false, "deleteIndex(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Void.TYPE).isSupported) return;
		// Removes the index for one table in this user's index group and database; deleteAllTable
		// passes null for columnNames.
		searchService.deleteIndex(INDEX_NAME_CHAT, mDbName, tableName, columnNames);
	}
	
	public SocialQueryListener getSearchListener(){
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSearchListener()", new Class[0], SocialQueryListener.class);
	    if (proxyResult.isSupported) return (SocialQueryListener) proxyResult.result;
	    return SocialQueryListener.instance();
	}
	
	   @Override
	    public void onTableCreated(String tableName) {
	        if (PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "onTableCreated(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
	            return;
	        }
	        List<String> columnName = new ArrayList<String>();
	        // Tables matching neither prefix get no index. Both branches index bizMemo with
	        // TokenType.Base and pass clientMsgId and the condition templateCode='11' to the table
	        // model.
	        if (tableName.contains(PERSONAL_CHAT_TABLE)) {
	            SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
	            SqliteTableModel socialContactTableModel = new SqliteTableModel(INDEX_NAME_CHAT, mDbName, tableName,"clientMsgId","templateCode='11'");
	            socialContactTableModel.addField(new SqliteFieldModel("bizMemo", TokenType.Base));
	            columnName.add("bizMemo");
	            // addTableIndex runs on the caller's thread. Calls taking over 3000 ms are logged,
	            // so 3200 ms logs that value and 2900 ms logs nothing.
	            long st = System.currentTimeMillis();
	            searchService.addTableIndex(INDEX_NAME_CHAT, socialContactTableModel);
	            long spend = System.currentTimeMillis() - st;
	            if(spend>3000) {
	                SocialLogger.info("cm", "创建表索引时间大于3s,"+spend);
	            }
	            // Registers the table model with SocialQueryListener together with the search
	            // service, as initSearchEngine2 does for the database model.
	            SocialQueryListener.instance().registerChatListener(searchService, socialContactTableModel);
	        } else if (tableName.contains(GROUP_CHAT_TABLE)) {
                SocialLogger.info("cm", "表" + tableName + "创建好,创建搜索索引");
                SqliteTableModel socialContactTableModel = new SqliteTableModel(INDEX_NAME_CHAT, mDbName, tableName,"clientMsgId","templateCode='11'");
                socialContactTableModel.addField(new SqliteFieldModel("bizMemo", TokenType.Base));
                columnName.add("bizMemo");
                long st = System.currentTimeMillis();
                searchService.addTableIndex(INDEX_NAME_CHAT, socialContactTableModel);
                long spend = System.currentTimeMillis() - st;
                if(spend>3000) {
                    SocialLogger.info("cm", "创建表索引时间大于3s,"+spend);
                }
                SocialQueryListener.instance().registerChatListener(searchService, socialContactTableModel);
            }
	    }
	   
	/**
	 * 判断数据库是否被打开
	 * @return
	 */
	public boolean isDBOpened(){
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isDBOpened()", new Class[0], Boolean.TYPE);
	    if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
	    boolean isOpen = false;
        // getWritableDatabase opens the database if it is not yet open, which runs onOpen, so this
        // check can set up the search engine as a side effect. A null database gives false.
        SQLiteDatabase db = getWritableDatabase();
        if((db!=null)&&(db.isOpen())){
            isOpen = true;
        }
        return isOpen;
	}
    
    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
        if(PatchProxy.proxy(new Object[]{database, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) return;
        // Table creation is left entirely to the base class.
        super.onCreate(database, connectionSource);
    }
    


}
