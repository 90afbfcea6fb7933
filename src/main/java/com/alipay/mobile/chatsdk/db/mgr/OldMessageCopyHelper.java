/*
 * Moves rows from the old pub_svc_message table into ChatMessage objects and then drops that
 * table. queryChatMessageAndDrop reads every row, newest time first, and passes each cursor
 * position to createChatMessage. That method maps columns by index, decrypts data and ext with
 * SecurityUtil, and takes the summary from the first article's title or text. Rows whose type is
 * not image-text, or whose data comes back null, are skipped by returning null. The old table is
 * dropped only if no row conversion threw.
 */
package com.alipay.mobile.chatsdk.db.mgr;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.db.helper.ChatMsgDbHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.db.SecurityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据迁移：读取旧的公众号消息表 pub_svc_message，转换为 ChatMessage 后删除旧表
 */
public class OldMessageCopyHelper {
    private static final String LOGTAG = "chatsdk_" + ChatMsgDbHelper.class.getSimpleName();
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String ARTICLES = "articles";

    /**
     * Column indexes follow the select order in queryChatMessageAndDrop: 0 msgId, 1 time, 2
     * msgType, 3 msgData, 6 thirdAccountId, 7 publicId, 8 userId. Columns 4 and 5 are never read.
     * A null return tells the caller to skip the row.
     */
    private static ChatMessage createChatMessage(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();

        String bTime = cursor.getString(1);
        // If time is null or not numeric, Long.valueOf throws. Then bMsgId, bTime, mct and
        // localTime all stay unset, but conversion of the row goes on.
        try {
            Long time = Long.valueOf(bTime);

            message.bMsgId = cursor.getString(0);
            message.bTime = time;
            message.mct = new Date(time);
            message.localTime = message.mct;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, e);
        }
        message.mType = cursor.getString(2);
        // The check ignores case, so "IMAGE-TEXT" is accepted. Any other type drops the row.
        if (!StringUtils.equalsIgnoreCase("image-text", message.mType)) {
            LogCatLog.e(LOGTAG, "update old message error: messageType is not image-text");
            return null;
        }

        String decryptSrc = cursor.getString(3);
        String msgData = decrypt(decryptSrc);
        // decrypt returns its input unchanged when decryption throws, so null here means the
        // column was null or decryption gave null. A failed decryption leaves the encrypted text
        // in mData instead.
        if (msgData == null) {
            LogCatLog.e(LOGTAG, "update old message error: msgData decrypt is null");
            return null;
        }
        message.mData = msgData;

        // If msgData is not JSON, mSum stays null but the message is still kept.
        try {
            message.mSum = getSummary(msgData);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

        String mExt = cursor.getString(6);
        mExt = decrypt(mExt);
        message.mExt = mExt;

        // The public account id serves as both recipient and sender of the migrated message.
        message.toId = cursor.getString(7);
        message.mFrom = message.toId;

        message.userId = cursor.getString(8);

        LogCatLog.e(LOGTAG, "update old message : publicId =" + message.toId
                + ("bMsgId=" + message.bMsgId) + ", data = " + message.mData);

        // Every migrated message is marked read and successful, with direction "r" and a fixed
        // appId.
        message.isP = "y";
        message.appId = "20000042";
        message.isRead = "y";
        message.msgStatus = "success";
        message.msgDirection = "r";

        return message;
    }

    /**
     * Null and empty strings come back as given. If decryption throws, the original text is
     * returned, so a caller cannot tell a failed decryption from plain text.
     */
    public static String decrypt(String srcStr) {
        if (null != srcStr && !srcStr.equals("")) {
            try {
                srcStr = SecurityUtil.decrypt(srcStr);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        return srcStr;
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists " + "pub_svc_message" + " ");
        } catch (SQLException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    private static String getSummary(String body) {
        JSONObject json = JSONObject.parseObject(body);
        JSONArray array = json.getJSONArray(ARTICLES);
        return getTitle(array);
    }

    /**
     * Example: an empty title with a 30-character text gives the first 20 characters of the text.
     * The title "Hi" gives "Hi". If both are empty, the title (null or empty) is returned.
     */
    private static String getTitle(JSONArray array) {
        String content = null;
        if (array != null && !array.isEmpty() && array.size() != 0) {
            JSONObject json = array.getJSONObject(0);
            String title = json.getString(TITLE);
            content = json.getString(TEXT);
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                }
            } else {
                content = title;
            }
        }
        return content;
    }

    /**公众号消息*/
    public static List<ChatMessage> queryChatMessageAndDrop(SQLiteDatabase db) {
        // The column order here must match the fixed indexes used in createChatMessage.
        String sql = " select msgId,time,msgType,msgData,section,modifyTime,thirdAccountId,publicId,userId from pub_svc_message order by time desc";
        Cursor cursor = null;
        List<ChatMessage> list = null;
        // Only an exception clears this flag. Rows skipped with a null result do not, so the table
        // is still dropped and those rows are not carried over.
        boolean complete = true;
        try {
            cursor = db.rawQuery(sql, null);
            list = new ArrayList<ChatMessage>();
            while (cursor.moveToNext()) {
                LoggerFactory.getTraceLogger().info(LOGTAG, "old msg move to next ");
                try {
                    ChatMessage msg = createChatMessage(cursor);
                    if (msg != null) {
                        list.add(msg);
                    }
                } catch (Exception e) {
                    complete = false;
                    LoggerFactory.getTraceLogger().error(LOGTAG, "create message item faild", e);
                }
            }

        } catch (Exception e) {
            complete = false;
            LoggerFactory.getTraceLogger().error(LOGTAG, "queryChatMessage Exception ", e);
        } finally {
            // The cursor is closed before the table is dropped.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The old table is dropped only when every row was read and converted. If rawQuery throws, the list
        // is still null and null is returned.
        if (complete) {
            try {
                dropTable(db);
                LoggerFactory.getTraceLogger().info(LOGTAG, "dropTable");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(LOGTAG, " dropTable old table exception", e);
            }
        }
        return list;
    }

}
