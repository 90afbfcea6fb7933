/*
 * A lazily created singleton that wraps a named shared-preferences store. saveLanguageStage writes
 * the language JSON into it under "key_language_stage", and other classes read that store directly
 * through preferences.
 */
package com.alipay.mobile.openplatformadapter.language;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.AlipayApplication;

public class LanguageCache {

    private static LanguageCache instance = null;
    APSharedPreferences preferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), "com.alipay.mobile.appstoreapp.language.stage");


    private LanguageCache() {
    }

    public static LanguageCache getInstance() {
        if (instance == null) {
            instance = new LanguageCache();
        }
        return instance;
    }

    /**
     * Commits right after putString so the JSON is persisted. If preferences is null, the call
     * does nothing.
     */
    public final void saveLanguageStage(String json) {
        if (preferences != null) {
            preferences.putString("key_language_stage", json);
            preferences.commit();
        }
    }
}
