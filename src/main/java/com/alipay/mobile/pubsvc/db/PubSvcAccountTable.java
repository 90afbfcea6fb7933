/*
 * Stores one row per publicId and userId pair in pub_svc_account. Each row holds an encrypted JSON
 * layout model, a biz type, an encrypted JSON settings object and an H5 preload timestamp. Methods
 * that change a row first select it and only write if it exists, and insertPubSvcAccount relies on
 * updatePubSvcAccount to decide between update and insert. Readers decrypt stored text with the
 * base-class helpers and rebuild objects with fastjson. Most methods take the caller's open
 * database, log errors and return false, null or an empty list instead of throwing.
 */
package com.alipay.mobile.pubsvc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.db.data.PreLoadFlag;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.publiccore.core.model.account.LayoutModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor sets the inherited mTableName, which delete and insertPubSvcAccount use to build
 * their SQL; the other queries name pub_svc_account directly.
 */
public class PubSvcAccountTable extends PubSvcTable {
    public PubSvcAccountTable() {
        mTableName = "pub_svc_account";
    }

    /**
     * Synchronized on this table instance only; the other methods here are not, so it does not
     * serialise them against a delete. Returns true even when no row matched, because execSQL
     * reports no row count.
     */
    protected synchronized boolean delete(String publicId, String userId, SQLiteDatabase db) {
        try {

            String sql = "delete from " + mTableName + " where publicId=? and userId=?";

            db.execSQL(sql, new String[] { publicId, userId });
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            return false;
        }
        return true;
    }

    /**
     * Returns null when no row exists or the query fails, so callers must tell "no row" apart from
     * a flag.
     */
    protected PreLoadFlag getPreLoadFlag(String publicId, String userId, SQLiteDatabase db) {

        String sql = "select h5preloadTime,pubSvcSetBean from pub_svc_account where publicId=? and userId=?";
        PreLoadFlag preLoadFlag = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { publicId, userId });
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                preLoadFlag = new PreLoadFlag();
                // A NULL h5preloadTime column reads as 0 here, the same as a row whose time was
                // never set by updateH5PreloadTime.
                preLoadFlag.h5preloadTime = cursor.getLong(0);

                // The settings column is only tested for blankness and never decrypted: encrypt
                // leaves an empty string empty, so an empty stored value means no settings were
                // saved and a preload is needed.
                String subsSet = cursor.getString(1);
                if (StringUtils.isNotBlank(subsSet)) {
                    preLoadFlag.needPreLoadSet = false;
                } else {
                    preLoadFlag.needPreLoadSet = true;
                }
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return preLoadFlag;
    }

    /**
     * Upserts in two steps: it tries an update first and inserts only if no row was found. The
     * insert sets only publicId, userId, layoutModel and bizType, leaving h5preloadTime and
     * pubSvcSetBean to their column defaults until their own update methods run.
     */
    protected boolean insertPubSvcAccount(PubSvcAccountBean item, String userId, SQLiteDatabase db) {
        boolean flag = false;
        try {

            // Also returns false, and so falls through to insert, when the lookup or update threw;
            // a row that exists but failed to update may then hit a duplicate insert, which
            // db.insert reports as -1.
            flag = updatePubSvcAccount(item, userId, db);
            // if not update, then insert it to the accounttable
            if (!flag) {

                ContentValues cv = new ContentValues();
                cv.put("publicId", item.mPublicId);
                cv.put("userId", userId);

                String layoutModel = JSON.toJSONString(item.mAccountLayoutInfo);
                cv.put("layoutModel", encrypt(layoutModel));
                cv.put("bizType", item.publicBizType);

                long id = db.insert(mTableName, null, cv);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so -1 is the
                // only failure signal here.
                if (id != -1) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return flag;
    }

    /**
     * 查询该用户的所有公众号 ID
     */
    protected List<String> queryALlPublicIds(String userId, SQLiteDatabase db) {
        // Rows come back in the database's own order; no ordering is applied, and a failure part
        // way through returns the ids read so far.
        String sql = "select publicId from pub_svc_account where userId=?";
        Cursor cursor = null;
        List<String> publicIds = new ArrayList<>();
        try {
            cursor = db.rawQuery(sql, new String[] { userId });
            while (cursor != null && cursor.moveToNext()) {
                publicIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return publicIds;
    }

    protected PubSvcAccountBean queryPubSvcAccount(String publicId, String userId, SQLiteDatabase db) {
        Cursor cursor = null;
        PubSvcAccountBean account = null;
        try {
            String sql = "select layoutModel, bizType from pub_svc_account where publicId = ? and userId = ?";

            cursor = db.rawQuery(sql, new String[] { publicId, userId });
            // Only the first matching row is used; with no match moveToFirst leaves the cursor
            // after the last row and account stays null.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                String layoutModel_encode = cursor.getString(cursor.getColumnIndex("layoutModel"));

                // If decryption fails, decrypt hands back the stored text unchanged, so fastjson
                // then parses ciphertext and the exception is caught below, leaving account null.
                String layoutModel = decrypt(layoutModel_encode);
                account = new PubSvcAccountBean();
                account.mPublicId = publicId;
                account.mAccountLayoutInfo = JSON.parseObject(layoutModel, new TypeReference<LayoutModel>() {
                });
                account.publicBizType = cursor.getString(cursor.getColumnIndex("bizType"));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Returns null when there is no row, when the column is empty, or when decrypting or parsing
     * fails; updatePubSvcSetPushSwitch and updatePubSvcUpGisSwitch treat all of these as "nothing
     * to change".
     */
    protected PubSvcSetBean queryPubSvcSetBean(String publicId, String userId, SQLiteDatabase db) {
        Cursor cursor = null;
        PubSvcSetBean pubSvcSetBean = null;
        try {
            String sql = "select pubSvcSetBean from pub_svc_account where publicId=? and userId=?";
            cursor = db.rawQuery(sql, new String[] { publicId, userId });
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                String encode = cursor.getString(0);
                pubSvcSetBean = JSON.parseObject(decrypt(encode), new TypeReference<PubSvcSetBean>() {
                });
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pubSvcSetBean;
    }

    /**
     * Returns false if no row matches, so the time is never stored for an account that
     * insertPubSvcAccount has not created yet. The long is bound as text, for example 1500 becomes
     * "1500".
     */
    protected boolean updateH5PreloadTime(String publicId, String userId, long time, SQLiteDatabase db) {
        Cursor cursor = null;
        boolean flag = true;
        try {
            cursor = db.rawQuery("select publicId from pub_svc_account where publicId= ? and userId=?",
                new String[] { publicId, userId });
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                db.execSQL("update pub_svc_account set h5preloadTime =? where publicId=? and userId=?", new String[] {
                        String.valueOf(time), cursor.getString(0), userId });
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * The existence check decides the result: true means a row was found and the update was
     * issued, whatever update's affected-row count was. The layout is serialised before the try
     * block, so a serialisation error is not caught here.
     */
    protected boolean updatePubSvcAccount(PubSvcAccountBean item, String userId, SQLiteDatabase db) {
        if (item == null) {
            return false;
        }
        boolean flag = false;
        String layoutModel = JSON.toJSONString(item.mAccountLayoutInfo);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select publicId from pub_svc_account where publicId=? and userId=? ", new String[] {
                    item.mPublicId, userId });
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                ContentValues cv = new ContentValues();
                cv.put("layoutModel", encrypt(layoutModel));
                cv.put("bizType", item.publicBizType);

                // The where clause binds publicId as read back from the row rather than
                // item.mPublicId; the two are equal because the select matched on it.
                db.update("pub_svc_account", cv, "publicId = ? and userId = ? ", new String[] {
                        cursor.getString(0), userId });
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * A null bean, or one that fails to serialise, leaves setPushString empty, and encrypt keeps
     * "" as "". This clears the stored settings, which getPreLoadFlag then reads as "needs
     * preload". Updating a missing row changes nothing and raises no error.
     */
    protected void updatePubSvcSetBean(PubSvcSetBean pubSvcSetBean, String publicId, String userId, SQLiteDatabase db) {
        String setPushString = "";
        if (pubSvcSetBean != null) {
            try {
                setPushString = JSON.toJSONString(pubSvcSetBean);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }

        try {
            db.execSQL("update pub_svc_account set pubSvcSetBean=? where publicId=? and userId=?", new String[] {
                    encrypt(setPushString), publicId, userId });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * Read-modify-write of the whole settings JSON. It only writes when the stored pushSwitch
     * differs ignoring case, so "ON" to "on" is skipped. If the settings or their
     * officialAccountSetInfo are absent, nothing is written.
     */
    protected void updatePubSvcSetPushSwitch(String newPushSwitch, String publicId, String userId, SQLiteDatabase db) {
        PubSvcSetBean set = queryPubSvcSetBean(publicId, userId, db);
        if (set != null && set.officialAccountSetInfo != null && !StringUtils.equalsIgnoreCase(set.officialAccountSetInfo.pushSwitch, newPushSwitch)) {
            set.officialAccountSetInfo.pushSwitch = newPushSwitch;
            updatePubSvcSetBean(set, publicId, userId, db);
        }
    }

    /**
     * Same read-modify-write as the push switch, but for uploadGisSwitch; the other settings
     * fields are kept as read and re-encrypted with the changed value.
     */
    protected void updatePubSvcUpGisSwitch(String uploadGisSwitch, String publicId, String userId, SQLiteDatabase db){
        PubSvcSetBean set = queryPubSvcSetBean(publicId, userId, db);
        if (set != null && set.officialAccountSetInfo != null && !StringUtils.equalsIgnoreCase(set.officialAccountSetInfo.uploadGisSwitch, uploadGisSwitch)) {
            set.officialAccountSetInfo.uploadGisSwitch = uploadGisSwitch;
            updatePubSvcSetBean(set, publicId, userId, db);
        }
    }
}
