/*
 * Owns the SQLite file that stores chat messages and keeps its schema at version 9. getInstance
 * creates one helper lazily and shares it. When the database is opened, the platform calls
 * onCreate for a new file, which builds the message table and the news-id table, or onUpgrade for
 * an older one, which adds the columns that version lacks. Coming from version 3, the message
 * table is first rebuilt through updateTable. deleteAllData drops and recreates both tables, and
 * onDowngrade leaves the schema untouched and only reports the event.
 */
package com.alipay.mobile.chatsdk.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.chatsdk.db.table.ChatMsgTable;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.chatsdk.util.MonitorChatSdk;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;

public class ChatMsgDbHelper extends SQLiteOpenHelper {
    
    private static final String DB_NAME = "chat_message.db";
    
    /**
     * Only DB_VERSION_9 is passed to the constructor; the lower numbers match the literal
     * oldVersion values compared in onUpgrade.
     */
    private static final int DB_VERSION = 1;
    
    private static final int DB_VERSION_2 = 2;

    private static final int DB_VERSION_3 = 3;

    private static final int DB_VERSION_4 = 4;

    private static final int DB_VERSION_5 = 5;

    private static final int DB_VERSION_6 = 6;
    
    private static final int DB_VERSION_7 = 7;

    private static final int DB_VERSION_8 = 8;

    private static final int DB_VERSION_9 = 9;
    
    private static final String LOGTAG = "chatsdk_" + ChatMsgDbHelper.class.getSimpleName();
    
    private static volatile ChatMsgDbHelper instance = null;
    
    /**
     * Synchronized so that two threads calling at once cannot build two helpers over one file;
     * later calls ignore their Context and return the same helper. Creating the helper opens
     * nothing, because SQLiteOpenHelper defers opening, and any onCreate or onUpgrade, until the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public static synchronized ChatMsgDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMsgDbHelper(context, DB_NAME, null, DB_VERSION_9);
        }
        return instance;
    }
    
    private ChatMsgDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        LogCatUtil.debug(LOGTAG, "ChatMsgDbHelper constructor: DB version : " + version);
    }
    
    // 重建消息表, 并把旧表中的数据迁移到新表
    private void updateTable(SQLiteDatabase db) {
        // Rebuilds chat_message in one transaction: the old table is renamed aside, ChatMsgTable
        // creates a new one, the rows are copied, and the renamed table is dropped. If any
        // statement throws, setTransactionSuccessful is skipped, so endTransaction in the finally
        // block rolls the steps back and the exception reaches the catch in onUpgrade.
        db.beginTransaction();
        
        try {
            String tempTableName = "temp__chat_message";
            db.execSQL("ALTER TABLE chat_message RENAME TO " + tempTableName + ";");
            ChatMsgTable.excuteCreateTable(db);
            
            // The insert names no target columns, so values land by position: 22 copied columns,
            // five empty strings, the text '0', then mId, giving 29 values. The table built by
            // excuteCreateTable must have exactly 29 columns in this order, or the insert fails or
            // fills the wrong columns.
            String newInsertOldSql = "INSERT INTO chat_message SELECT userId, appId, mk, mct, localTime, isRead, mData, "
                    + "msgDirection, msgStatus, mSum, bTime, mType, mExt, toId, isExt, isSc, bMsgId, ext, reserv1, "
                    + "reserv2, mBox, shopId, '', '', '', '', '','0', mId"
                    + " FROM " + tempTableName + ";";

            db.execSQL(newInsertOldSql);
            
            // The drop comes only after the copy succeeds, so the old rows stay in place until
            // they exist in the new table.
            String dropTableSql = "DROP TABLE IF EXISTS " + tempTableName + ";";
            
            db.execSQL(dropTableSql);
            
            db.setTransactionSuccessful();
            
        } finally {
            db.endTransaction();
        }
        
    }

    // 清除当前全部数据
    public void deleteAllData(){
        // No transaction wraps these steps and neither drop uses IF EXISTS. If a table is missing
        // or a statement fails, the exception is logged and swallowed, and the steps that ran
        // before it stay done. For example, if news_ids is absent, chat_message has already been
        // dropped but is not recreated.
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String dropTableSql = "DROP TABLE chat_message;";
            db.execSQL(dropTableSql);
            dropTableSql = "DROP TABLE news_ids;";
            db.execSQL(dropTableSql);
            ChatMsgTable.excuteCreateTable(db);
            ChatMsgTable.excuteCreateNewsIdTable(db);
        } catch (Exception e){
            LogCatLog.e(LOGTAG, "exception", e);
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet, so a fresh install gets both tables in their
        // current layout without any onUpgrade step.
        LogUtilChat.i(LOGTAG, "onCreate:[ ChatMsgTable create ]");
        ChatMsgTable.excuteCreateTable(db);
        ChatMsgTable.excuteCreateNewsIdTable(db);
    }
    
    /**
     * 数据库降级, 原则上不应该发生这种情况
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只打印日志并上报异常
        LogUtilChat.e(LOGTAG, "onDowngrade: [ should not happen ] [ oldVersion=" + oldVersion + " ] [ newVersion=" + newVersion + " ] [ db=" + db + " ]");
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade. The
        // exception built here only carries the two versions to MonitorChatSdk and is never
        // thrown.
        String time = "[time=" + System.currentTimeMillis() + "]##";
        String message = "[oldVersion=" + oldVersion + "] [newVersion=" + newVersion + "] [db=" + db + "]";
        String msg = "com.alipay.mobile.chatsdk##onDowngrade:[should not happen]##" + time + message;
        Exception e = new Exception(msg);
        MonitorChatSdk.monitorExp(e);
    }
    
    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Exactly one branch runs for a given oldVersion, with no fall-through, so each branch
        // lists every column added between its version and 9. For example, coming from 6 the
        // branch adds ciphertextType, mDataType and msgPointStyle. Existing rows take each
        // column's DEFAULT, such as 'ppchat' for mBox or 'dynamic' for ciphertextType.
        LogUtilChat.i(LOGTAG, "onUpgrade:  [ oldVersion=" + oldVersion + " ] [ newVersion=" + newVersion + " ]");
        // Catching Throwable means a failing statement, such as adding a column that already
        // exists, skips the rest of its branch and is only logged. SQLiteOpenHelper never sees the
        // error and still records the new version.
        try {
            // 更新消息表
            if (oldVersion == 1) { // 增加字段
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isSc VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN ext VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN bMsgId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN reserv1 VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN reserv2 VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mBox VARCHAR DEFAULT 'ppchat' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN shopId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isMsgProxySend VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN publicBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN lifeTemplateId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isLifeData VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN contentId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isHisMsg VARCHAR DEFAULT '0' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mNewSum VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
                // The branches for versions 1 to 4 end with a full NotifyCenter init; the branches
                // for 5 to 8 do not call it.
                NotifyCenter.getInstance().doFullInit();
            } else if (oldVersion == 2){// 增加字段
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mBox VARCHAR DEFAULT 'ppchat' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN shopId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isMsgProxySend VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN publicBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN lifeTemplateId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isLifeData VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN contentId VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isHisMsg VARCHAR DEFAULT '0' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mNewSum VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
                NotifyCenter.getInstance().doFullInit();
            } else if (oldVersion == 3) { // 重建表, 另外增加字段
                LogCatUtil.debug(LOGTAG, "db version upgrade from 3 to 4 or 4 to 5");
                // Only the version 3 branch rebuilds the table before adding columns. The columns
                // it adds afterwards must not already be in the table that excuteCreateTable
                // creates; otherwise the first ALTER throws and the rest of the branch is skipped.
                updateTable(db);
                //增加字段 (isHisMsg, msgBizType, mNewSum)
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isHisMsg VARCHAR DEFAULT '0' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mNewSum VARCHAR DEFAULT '' ");

                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
                NotifyCenter.getInstance().doFullInit();
            } else if (oldVersion == 4) { // 增加新字段
                db.execSQL("ALTER TABLE chat_message ADD COLUMN isHisMsg VARCHAR DEFAULT '0' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mNewSum VARCHAR DEFAULT '' ");

                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
                NotifyCenter.getInstance().doFullInit();
            } else if(oldVersion == 5){
                LogCatUtil.debug(LOGTAG, "db version upgrade from 5 to 6");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgBizType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mNewSum VARCHAR DEFAULT '' ");

                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
            } else if(oldVersion == 6){//增加新字段
                LogCatUtil.debug(LOGTAG, "db version upgrade from 6");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN ciphertextType VARCHAR DEFAULT 'dynamic' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
            } else if(oldVersion == 7){//增加新字段
                LogCatUtil.debug(LOGTAG, "db version upgrade from 7");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN mDataType VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
            } else if(oldVersion == 8){//增加新字段
                LogCatUtil.debug(LOGTAG, "db version upgrade from 8");
                // Version 8 lacks only msgPointStyle. A version 9 file never reaches onUpgrade,
                // because the platform calls it only when the stored version is below 9.
                db.execSQL("ALTER TABLE chat_message ADD COLUMN msgPointStyle VARCHAR DEFAULT '' ");
            }
        } catch (Throwable t) {
            LogCatUtil.error(LOGTAG, t);
        }
    }
}
