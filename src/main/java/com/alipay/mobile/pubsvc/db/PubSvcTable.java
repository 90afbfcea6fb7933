package com.alipay.mobile.pubsvc.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public abstract class PubSvcTable {

    /**
     * table name
     */
    public String mTableName = "";

    /**
     * just return the original string if any error occurs. encrypted and
     * decrypted methods are a pair, so here we don't throw any exceptions
     */
    protected String decrypt(String encodeStr) {
        // Null and empty input are returned unchanged. If decryption fails the input comes back as
        // is, so callers may receive the still-encrypted text.
        if (encodeStr == null || encodeStr.equals("")) {
            return encodeStr;
        }

        try {
            encodeStr = SecurityUtil.decrypt(encodeStr);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

        return encodeStr;
    }

    protected void dropTable(SQLiteDatabase db) {
        String sql = "drop table if exists " + mTableName;

        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * just return the original string if any error occurs. encrypted and
     * decrypted methods are a pair, so here we don't throw any exceptions
     */
    protected String encrypt(String decodeStr) {
        // If encryption fails the plain text is returned and gets stored as is.
        if (decodeStr == null || decodeStr.equals("")) {
            return decodeStr;
        }

        try {
            decodeStr = SecurityUtil.encrypt(decodeStr);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

        return decodeStr;
    }

    protected String encryptWithExceptionThrowed(String decodeStr) {
        // Unlike encrypt, null or empty input gives "" rather than the input, and encryption
        // errors reach the caller.
        return TextUtils.isEmpty(decodeStr) ? "" : SecurityUtil.encrypt(decodeStr);
    }
}
