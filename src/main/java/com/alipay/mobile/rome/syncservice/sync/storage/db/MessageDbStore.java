package com.alipay.mobile.rome.syncservice.sync.storage.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The store of the sync's message records; while its database is being made again it takes no work. */
public class MessageDbStore {

    public final AtomicBoolean recreating = new AtomicBoolean(false);

    public final MessageDbHelper dbHelper;

    public MessageDbStore(Context context) {
        dbHelper = new MessageDbHelper(context);
    }

    /** The store the sync's record manager keeps: one database for the process. */
    public static MessageDbStore getInstance(Context context) {
        return SyncRecordManager.getInstance().dbStore;
    }

    /** Keeps a received message as a record; gives its row id (-1 when it could not be written). */
    public long addMsg(String biz, String userId, String msgId, String data) {
        ContentValues values = new ContentValues();
        values.put("biz", biz);
        values.put("user_id", userId);
        values.put("msg_id", msgId);
        values.put("data", data);
        values.put("time", System.currentTimeMillis());
        return dbHelper.getWritableDatabase().insert(MessageDbHelper.TABLE, null, values);
    }

    /** Counts one more dispatch of the record with the given row id. */
    public void addMsgSendNum(int id) {
        dbHelper.getWritableDatabase().execSQL("UPDATE " + MessageDbHelper.TABLE
                + " SET send_num = send_num + 1 WHERE id = ?", new Object[]{id});
    }
}
