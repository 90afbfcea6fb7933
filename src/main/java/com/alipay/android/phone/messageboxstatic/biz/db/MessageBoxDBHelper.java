package com.alipay.android.phone.messageboxstatic.biz.db;

import android.content.Context;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The message box store, "messagebox.db": service notices, trade messages and unsubscribed
 * services of every user (rows carry their userId).
 */
public class MessageBoxDBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DB_NAME = "messagebox.db";
    private static final int DB_VERSION = 1;
    private static final String TAG = "MessageBoxDBHelper";
    private static MessageBoxDBHelper instance;

    private MessageBoxDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized MessageBoxDBHelper getHelperInstance() {
        if (instance == null) {
            instance = new MessageBoxDBHelper(AlipayApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ServiceInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, TradeInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, SubscribeInfo.class);
        } catch (SQLException e) {
            LogCatLog.e(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
