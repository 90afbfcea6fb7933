package com.alipay.mobile.socialcardwidget.mist.util;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social cards' side of the mist template engine: the engine environment the card templates
 * are downloaded and checked in, and the name a card's template goes by.
 */
public final class MistTemplateUtil {
    private static Env env;

    private MistTemplateUtil() {
    }

    /** One environment for all the card templates, made on first use. */
    public static synchronized Env getEnv() {
        if (env == null) {
            env = new Env();
            env.bizCode = "SocialCard";
            env.bundleName = "android-phone-wallet-socialcardwidget";
            env.packageName = "com.alipay.mobile.socialcardwidget";
        }
        return env;
    }

    /** A card's template is named by its template id. */
    public static String getTemplateModelName(String templateId) {
        return templateId == null ? "" : templateId;
    }

    /**
     * Whether the loaded template is the version the card asked for: the card's template info
     * (JSON) may name a "version"; without one, or without a loaded version, any version matches.
     */
    public static boolean isTemplateVersionMatched(TemplateModel model) {
        if (model == null) {
            return false;
        }
        String wanted = null;
        try {
            if (!TextUtils.isEmpty(model.getInfo())) {
                wanted = new JSONObject(model.getInfo()).optString("version", null);
            }
        } catch (JSONException e) {
            SocialLogger.error("MistTemplateUtil", e);
        }
        String loaded = model.getActuallyVersion();
        return TextUtils.isEmpty(wanted) || TextUtils.isEmpty(loaded) || TextUtils.equals(wanted, loaded);
    }
}
