package com.ali.user.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The login histories on the device (table loginHistory, one row an account, the account its
 * key): the accounts that logged in here, newest first, with their user id, portrait and face
 * login state. One store for the process (get).
 */
public class LoginHistoryDao extends SQLiteOpenHelper implements LoginHistoryManager {

    private static final String TAG = "LoginHistoryDao";
    private static final String DB_NAME = "aliuser_login_history.db";
    private static final String TABLE = "loginHistory";
    private static final String[] COLUMNS = {"loginAccount", "userId", "loginTime", "loginType",
            "loginPortraitUrl", "faceAuth", "faceAuthFailCount", "noQueryPwdUser"};

    private static LoginHistoryDao sInstance;

    private LoginHistoryDao(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public static synchronized LoginHistoryDao get(Context context) {
        if (sInstance == null) {
            sInstance = new LoginHistoryDao(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS loginHistory (loginAccount TEXT PRIMARY KEY, userId TEXT,"
                + " loginTime INTEGER, loginType TEXT, loginPortraitUrl TEXT, faceAuth INTEGER,"
                + " faceAuthFailCount INTEGER, noQueryPwdUser TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void saveHistory(LoginHistory history) {
        if (history == null || history.loginAccount == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("loginAccount", history.loginAccount);
        values.put("userId", history.userId);
        values.put("loginTime", history.loginTime);
        values.put("loginType", history.loginType);
        values.put("loginPortraitUrl", history.loginPortraitUrl);
        values.put("faceAuth", history.faceAuth ? 1 : 0);
        values.put("faceAuthFailCount", history.faceAuthFailCount);
        values.put("noQueryPwdUser", history.noQueryPwdUser);
        try {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AliUserLog.e(TAG, "saveHistory", e);
        }
    }

    /** The histories of the login type (all of them for null), newest first. */
    @Override
    public synchronized List<LoginHistory> getHistoryList(String loginType) {
        if (loginType == null) {
            return query(null, null, null);
        }
        return query("loginType=?", new String[]{loginType}, null);
    }

    @Override
    public synchronized LoginHistory getLoginHistoryByUserId(String userId, String loginType) {
        if (userId == null || loginType == null) {
            return null;
        }
        List<LoginHistory> list = query("userId=? AND loginType=?", new String[]{userId, loginType}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public synchronized int deleteLoginHistoryByUserId(String userId, String loginType) {
        if (userId == null || loginType == null) {
            return 0;
        }
        try {
            return getWritableDatabase().delete(TABLE, "userId=? AND loginType=?", new String[]{userId, loginType});
        } catch (Exception e) {
            AliUserLog.e(TAG, "deleteLoginHistoryByUserId", e);
            return 0;
        }
    }

    @Override
    public synchronized LoginHistory getLatestHistory() {
        List<LoginHistory> list = query(null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<LoginHistory> query(String selection, String[] args, String limit) {
        List<LoginHistory> list = new ArrayList<LoginHistory>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "loginTime DESC", limit);
            while (cursor.moveToNext()) {
                LoginHistory history = new LoginHistory();
                history.loginAccount = cursor.getString(0);
                history.userId = cursor.getString(1);
                history.loginTime = cursor.getLong(2);
                history.loginType = cursor.getString(3);
                history.loginPortraitUrl = cursor.getString(4);
                history.faceAuth = cursor.getInt(5) != 0;
                history.faceAuthFailCount = cursor.getInt(6);
                history.noQueryPwdUser = cursor.getString(7);
                list.add(history);
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
