package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.multimedia.widget.utils.MD5Utils;


/**
 * The multimedia tools: a local file's id is "apml" and the MD5 of its path; the ids given out
 * are kept (in the app's preferences, "apm_local_ids"), so that a page's id names its file after
 * a restart too. The domain convergence is served by the media server, which can't be had: a url
 * stays as it is.
 */
public class APMToolServiceImpl extends APMToolService {
    private static final String PREFS = "apm_local_ids";
    private static final String ID_PREFIX = "apml";

    @Override
    public String encodeToLocalId(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String localId = ID_PREFIX + MD5Utils.getMD5String(filePath);
        SharedPreferences prefs = prefs();
        if (prefs != null && !filePath.equals(prefs.getString(localId, null))) {
            prefs.edit().putString(localId, filePath).apply();
        }
        return localId;
    }

    @Override
    public String decodeToPath(String localId) {
        SharedPreferences prefs = prefs();
        if (TextUtils.isEmpty(localId) || prefs == null) {
            return null;
        }
        return prefs.getString(localId, null);
    }

    @Override
    public String convergeDomainWithUrl(String url, String biz) {
        return url;
    }

    private SharedPreferences prefs() {
        Context context = getMicroApplicationContext() == null ? null
                : getMicroApplicationContext().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
