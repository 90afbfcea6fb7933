/*
 * Customizes the social database error handler for the contact database: the first corruption is
 * only logged, and when the database is deleted the current user's friend sync markers are also
 * removed from preferences.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.db.error;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.db.SocialDbErrorHandler;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

public class ContactDbErrorHandler extends SocialDbErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFirstCorruption(SQLiteDatabase dbObj) {
        // When the proxy reports the call as supported, its result stands in for the body and
        // nothing below runs.
        if (PatchProxy.proxy(new Object[]{dbObj}, this, changeQuickRedirect, false, "onFirstCorruption(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.error("cm", "ContactDb 初次异常,不处理");
    }

    @Override
    public void deleteDatabase(SQLiteDatabase dbObj) {
        if (PatchProxy.proxy(new Object[]{dbObj}, this, changeQuickRedirect, false, "deleteDatabase(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handling runs first, so the preference keys below are cleared only if it
        // returns without throwing.
        super.deleteDatabase(dbObj);
        SocialLogger.error("cm", "ContactDb Corruption 删库,清除preference标记");
        // Each key ends with the current user id, so only this user's entries in preference group
        // 1 are removed; commit then writes the five removals.
        APSharedPreferences preference = SocialPreferenceManager.getSocialSharedPreferences(1);
        String userId = BaseHelperUtil.obtainUserId();
        preference.remove("friend_version_v2" + userId);
        preference.remove("friend_extversion_v2" + userId);
        preference.remove("friend_update_v2" + userId);
        preference.remove("friend_deleteverion" + userId);
        preference.remove("friend_lastdatestime" + userId);
        preference.commit();
    }
}
