package com.belrovia.wealth.stock.common.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The stock pages' small flags (a tab clicked, an entrance shown ...), kept in one preferences
 * file of the app. Keys that belong to a user carry getUserId.
 */
public final class CommonSharedPreferences {

    private static final String NAME = "stock_common_shared_preferences";

    private static CommonSharedPreferences sInstance;

    private final SharedPreferences preferences;

    private CommonSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CommonSharedPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new CommonSharedPreferences(AlipayApplication.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The signed-in user's id, or "" when no user is signed in. */
    public static String getUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
                AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }
}
