package com.alipay.mobile.rome.pushservice.integration.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.BizMsgTable;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.MergeMsgTable;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.MsgIdMapTable;

/**
 * Owns push_msg.db. One shared helper per process backs all three table objects.
 */
public class PushDbHelper extends SQLiteOpenHelper {

    // a constant key mark used in log
    public static final String LOG_TAG = "AlipayPush_"
            + PushDbHelper.class.getSimpleName();

    /**
     * A constant string indicate database name.
     */
    private static final String DATA_BASE_NAME = "push_msg.db";

    /**
     * A constant int indicate database version. (begin from 1)
     */
    private static final int DATA_BASE_VERSION = 2;

    /**
     * instance
     */
    private static volatile PushDbHelper instance;

    private PushDbHelper(Context context, String name) {
        super(context, name, null, DATA_BASE_VERSION);
    }

    public static synchronized PushDbHelper getInstance(Context context) {

        LoggerFactory.getTraceLogger().debug(LOG_TAG, "getInstance: ");

        // The context is used only on the first call. Later calls return the existing helper
        // whatever context they pass.
        if (instance == null) {
            instance = new PushDbHelper(context, DATA_BASE_NAME);
        }

        return instance;
    }

    /**
     * get operate object of the merged message table
     *
     * @return
     */
    public static SqlDatabase getBizMsgDao() {
        // Reads the static instance, so getInstance must have run first.
        return new MergeMsgTable(instance);
    }

    /**
     * get operate object of the biz message table
     *
     * @return
     */
    public static SqlDatabase getMergeMsgDao() {
        return new BizMsgTable(instance);
    }

    /**
     * 消息ID映射表
     *
     * @return
     */
    public static SqlDatabase getMsgIdMapDao() {
        return new MsgIdMapTable(instance);
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
        // A fresh install at version 2 creates all three tables here.
        LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreate: ");
        MergeMsgTable.createTable(arg0);
        BizMsgTable.createTable(arg0);
        MsgIdMapTable.createTable(arg0);
    }

    /**
     * Upgrading from version 1 to 2 creates the biz message and message id map tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
        LoggerFactory.getTraceLogger().warn(LOG_TAG, "onUpgrade: ");
        // Only the step from 1 to 2 is handled, and the merge table is expected to exist from
        // version 1. CREATE TABLE IF NOT EXISTS makes repeating the step harmless.
        if (arg1 == 1 && arg2 == 2) {
            BizMsgTable.createTable(arg0);
            MsgIdMapTable.createTable(arg0);
        }
    }

}
