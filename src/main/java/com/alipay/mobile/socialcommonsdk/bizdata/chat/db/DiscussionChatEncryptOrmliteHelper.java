/*
 * Keeps one encrypted discussion-chat database helper for the current user and empties its tables
 * by kind. The map keeps only one userId at a time, because creating a helper for a new user
 * clears it first. getInstance(String) creates a helper without making it current, initInstance
 * makes it current, and releaseInstance only drops the current reference. Unlike the chat helper,
 * it opens no database on construction and sets up no search index.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.HashMap;

/**
 * 讨论组聊天消息数据库
 */
public class DiscussionChatEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper{
	
    public static final String DB_NAME = "discussionchatdb";
	/**
	 * Current helper, set by initInstance and cleared by releaseInstance. getInstance() returns
	 * null before the first initInstance or after a release.
	 */
	private static DiscussionChatEncryptOrmliteHelper instance;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public static final String PRIVATE_TIPS_TABLE = "private_tips";
	public static final String PRIVATE_CHAT_TABLE = "private_chat_";
	public static final String DISCUSSION_CHAT_TABLE = "discussion_chat_";
	
	/**
	 * Holds at most one entry, since each insertion follows clear(). Switching from user A to B
	 * and back creates a new helper for A.
	 */
	private static final HashMap<String, DiscussionChatEncryptOrmliteHelper> instances = new HashMap<String, DiscussionChatEncryptOrmliteHelper>(1);
	/**
	 * 保证只创建一次
	 */
	private DiscussionChatEncryptOrmliteHelper(Context context, String userId) {
        // File name is discussionchatdb plus userId plus .db, so userId 123 gives
        // discussionchatdb123.db. Schema version is 1, and no database is opened here.
        super(context, String.format("discussionchatdb"+"%s.db", userId), null, 1, userId);
	}

	/**
	 * 取得当前的DiscussionChatEncryptOrmliteHelper实例.
	 * 
	 * @return instance
	 */
	public static synchronized DiscussionChatEncryptOrmliteHelper getInstance() {
		return instance;
	}

    /**
     * 按用户取得instance，不存在时创建
     *
     * @param userId
     * @return
     */
    public static synchronized DiscussionChatEncryptOrmliteHelper getInstance(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "getInstance(java.lang.String)", new Class[]{String.class}, DiscussionChatEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (DiscussionChatEncryptOrmliteHelper) proxyResult.result;
        }
        DiscussionChatEncryptOrmliteHelper instance = instances.get(userId);
        if (instance == null) {
            instance = new DiscussionChatEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), userId);
            // Dropping the previous user's helper keeps the map at one entry. The static instance
            // may still point to the dropped helper until initInstance or releaseInstance runs.
            instances.clear();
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
    public static synchronized DiscussionChatEncryptOrmliteHelper initInstance(Context context, String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId}, null, changeQuickRedirect, true, "initInstance(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, DiscussionChatEncryptOrmliteHelper.class);
        if (proxyResult.isSupported) {
            return (DiscussionChatEncryptOrmliteHelper) proxyResult.result;
        }
        DiscussionChatEncryptOrmliteHelper instance = instances.get(userId);
        // A cached helper is simply made current again, which is how a helper survives
        // releaseInstance for the same user.
        if (instance != null) {
            DiscussionChatEncryptOrmliteHelper.instance = instance;
        } else {
            DiscussionChatEncryptOrmliteHelper.instance = new DiscussionChatEncryptOrmliteHelper(context, userId);
            instances.clear();
            instances.put(userId, DiscussionChatEncryptOrmliteHelper.instance);
        }
        return DiscussionChatEncryptOrmliteHelper.instance;
    }

	/**
	 * 释放instance
	 */
	public static synchronized void releaseInstance() {
		// Only the current reference is cleared. The map still holds the helper, and nothing is
		// closed here.
		if (instance != null) {
			instance = null;
		}
	}


	/**
	 * 清除数据
	 * 
	 * @param flag 0删除所有表，1删除讨论组表，其他删除private_chat_表
	 */
	public void deleteAllTable(int flag) {
		if(PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, "deleteAllTable(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
		Cursor cursor = null;
		try {
			// 查询所有表
			SQLiteDatabase mSqlDb = getWritableDatabase();
			// Each branch walks the same cursor of table names. A delete with a null where clause
			// empties a table but keeps it.
			cursor = mSqlDb.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[] { "table" });
			if (flag == 0) {//删除所有表
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						String tableName = cursor.getString(cursor.getColumnIndex("name"));
						mSqlDb.delete(tableName, null, null);
						SocialLogger.info("cm", tableName);
						cursor.moveToNext();
					}
				}
			} else if(flag==1){
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						String tableName = cursor.getString(cursor.getColumnIndex("name"));
						// startsWith matches the prefix only, so discussion_chat_42 is emptied
						// while private_tips is kept.
						if(tableName.startsWith(DiscussionChatEncryptOrmliteHelper.DISCUSSION_CHAT_TABLE)){ //discussion_chat_
							mSqlDb.delete(tableName, null, null);
							SocialLogger.info("cm", "delete table"+ tableName);
						}
						cursor.moveToNext();
					}
				}
			}
			else {
                // Any flag other than 0 or 1, negative values included, lands here. Only
                // private_chat_ tables are emptied, and private_tips does not match that prefix.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String tableName = cursor.getString(cursor.getColumnIndex("name"));
                        if (tableName.startsWith(DiscussionChatEncryptOrmliteHelper.PRIVATE_CHAT_TABLE)) { //private_chat_
                            mSqlDb.delete(tableName, null, null);
                            SocialLogger.info("cm", "delete table" + tableName);
                        }
                        cursor.moveToNext();
                    }
                }
            }
		} catch (Exception e) {
			// A failure stops the walk partway through and is only logged; the cursor is still
			// closed in finally.
			SocialLogger.error("cm", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	   @Override
	    public void onTableCreated(String tableName) {
	        if (PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "onTableCreated(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
	            return;
	        }
	        // Only logs the name; no index is built for discussion tables.
	        SocialLogger.info("cm","表"+tableName+"创建好");
	    }

}
