/*
 * Keeps third-party accounts linked to a public account and user in pub_svc_third_account, several
 * rows per publicId and userId pair. The display name, real name, JSON menu and thirdAccountId are
 * encrypted before insert and decrypted on query, while agreementId and remarkName stay as plain
 * text. Saving a list replaces the pair's whole set: it deletes every row for the pair, then
 * inserts each bean. Because thirdAccountId is stored encrypted, deleting one account finds it by
 * reading and decrypting each stored id rather than matching it in SQL.
 */
package com.alipay.mobile.pubsvc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.publiccore.core.model.account.ButtonObject;

import java.util.ArrayList;
import java.util.List;

public class PubSvcThirdAccountTable extends PubSvcTable {

    public PubSvcThirdAccountTable() {
        mTableName = "pub_svc_third_account";
    }

    /**
     * 删除该公众号下该用户的所有第三方账号
     */
    protected synchronized boolean deleteAllThirdAccountByUserId(String publicId, String userId, SQLiteDatabase db) {
        try {

            String sql = "delete from " + mTableName + " where publicId=? and userId=?";

            db.execSQL(sql, new String[] { publicId, userId });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            return false;
        }
        return true;
    }

    /**
     * delete the third account according to the publicId, userId and thirdAccountId
     */
    protected synchronized boolean deleteThirdAccount(String publicId, String userId, String thirdAccountId,
                                                      SQLiteDatabase db) {
        Cursor cursor = null;
        try {

            // insertPubThirdAccount stores thirdAccountId encrypted with a random IV, so the stored
            // text is matched by decrypting it and then bound as stored.
            String sql = "delete from " + mTableName + " where publicId=? and userId=? and thirdAccountId=?";

            cursor = db.rawQuery("select thirdAccountId from " + mTableName + " where publicId=? and userId=?", new String[] { publicId, userId });
            while (cursor.moveToNext()) {
                String stored = cursor.getString(0);
                if (TextUtils.equals(decrypt(stored), thirdAccountId)) {
                    // Binds the stored ciphertext, not the plain id, so only the exact stored text
                    // is removed; rows that share publicId and userId but hold another id are left
                    // alone.
                    db.execSQL(sql, new String[] { publicId, userId, stored });
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Replaces the whole set for the pair; thirdAccountList must be non-null. Each bean's own
     * mPublicId and mUserId are written, not the parameters, and a failed single insert is
     * ignored, so the stored set can end up shorter than the list.
     */
    protected synchronized void insertPubThirdAccount(String publicId, String userId,
                                                      List<PubSvcThirdAccountBean> thirdAccountList, SQLiteDatabase db) {

        deleteAllThirdAccountByUserId(publicId, userId, db);
        for (PubSvcThirdAccountBean account : thirdAccountList) {
            insertPubThirdAccount(account, db);
        }

    }

    /**
     * insert a third account into pub_svc_third_account table.
     */
    protected synchronized boolean insertPubThirdAccount(PubSvcThirdAccountBean thirdAccount, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("publicId", thirdAccount.mPublicId);
        cv.put("userId", thirdAccount.mUserId);
        cv.put("agreementId", thirdAccount.mAgreementId);

        String display_encodeName = encrypt(thirdAccount.mDisplayName);
        cv.put("displayName", display_encodeName);

        String realname_encodeName = encrypt(thirdAccount.mRealName);
        cv.put("realName", realname_encodeName);

        cv.put("remarkName", thirdAccount.mRemarkName);        //备注不加密

        // A null menu is stored as an empty string, which encrypt leaves empty, and
        // queryPubThirdAccount maps it back to null.
        String menuJsonContent = thirdAccount.mMenuContent != null ? JSON.toJSONString(thirdAccount.mMenuContent) : "";
        String menu_encodeName = encrypt(menuJsonContent);
        cv.put("menuContent", menu_encodeName);

        String thirdAccountId_encodeName = encrypt(thirdAccount.mThirdAccountId);
        cv.put("thirdAccountId", thirdAccountId_encodeName);

        long id = -1;
        try {
            id = db.insert(mTableName, null, cv);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        // Returns false when insert reported -1 or threw.
        return id != -1;
    }

    /**
     * query third account according to the publicId and userId conditions
     */
    protected List<PubSvcThirdAccountBean> queryPubThirdAccount(String publicId, String userId, SQLiteDatabase db) {
        Cursor cursor = null;
        List<PubSvcThirdAccountBean> thirdAccountList = null;

        try {
            thirdAccountList = new ArrayList<PubSvcThirdAccountBean>();

            String sql = " select agreementId,displayName,realName,menuContent,thirdAccountId,remarkName from pub_svc_third_account where publicId=? and userId=?";

            cursor = db.rawQuery(sql, new String[] { publicId, userId });
            while (cursor.moveToNext()) {
                PubSvcThirdAccountBean thirdAccount = new PubSvcThirdAccountBean();

                thirdAccount.mAgreementId = cursor.getString(0);
                thirdAccount.mDisplayName = decrypt(cursor.getString(1));
                thirdAccount.mRealName = decrypt(cursor.getString(2));

                // An empty decrypted menu stays null; a non-empty one is parsed as a JSON array of
                // ButtonObject, and a parse error ends the loop through the catch below.
                String menu = decrypt(cursor.getString(3));
                if (TextUtils.isEmpty(menu)) {
                    thirdAccount.mMenuContent = null;
                } else {
                    thirdAccount.mMenuContent = JSON.parseObject(menu, new TypeReference<List<ButtonObject>>() {
                    });
                }

                thirdAccount.mThirdAccountId = decrypt(cursor.getString(4));
                thirdAccount.mRemarkName = cursor.getString(5);
                // publicId and userId are filled from the parameters since the select does not
                // read those columns.
                thirdAccount.mPublicId = publicId;
                thirdAccount.mUserId = userId;
                thirdAccountList.add(thirdAccount);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return thirdAccountList;
    }

}
