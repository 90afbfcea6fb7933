/*
 * Fills in defaults for the "everywhere" group. It sets the home type and adds a default hot word
 * only when none is present. It copies the content type and city code, when present, into a JSON
 * filter string and into the per-user client argument store under the "everywhere" scope.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.app.Application;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.cache.ClientArgsDb;
import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class EverywhereIntent extends BaseSearchArgs {
    @Override
    public final void dispose() {
    }

    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra("homeType", "default");
        // A hot word that is already present is kept even if empty, because hasExtra checks only
        // presence.
        if (!intent.hasExtra(hotWordKey)) {
            intent.putExtra(hotWordKey, "advice_hotword_daowei");
        }
        Application context = AlipayApplication.getInstance().getApplicationContext();
        String userId = GlobalSearchUtils.getUserId();
        JSONObject param = new JSONObject();
        // A key present with a null value still passes this check. put then drops the JSON name,
        // and null is handed to saveArg.
        if (intent.hasExtra("content_type")) {
            try {
                String key = intent.getStringExtra("content_type");
                param.put("content_type", key);
                ClientArgsDb.getInstance(context, userId).saveArg("everywhere", "content_type", key);
            } catch (JSONException e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        if (intent.hasExtra("city_code")) {
            try {
                String key2 = intent.getStringExtra("city_code");
                param.put("city_code", key2);
                ClientArgsDb.getInstance(context, userId).saveArg("everywhere", "city_code", key2);
            } catch (JSONException e2) {
                LogCatLog.printStackTraceAndMore(e2);
            }
        }
        // Always written, as "{}" when neither extra is present.
        intent.putExtra(filterArgsKey, param.toString());
    }
}
