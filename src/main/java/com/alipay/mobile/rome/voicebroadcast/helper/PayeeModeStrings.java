/*
 * Holds the payee voice texts keyed by a language code from 1 to 4 and picks the code to use.
 * Following setLanguageFromTag, code 1 is simplified Chinese, 2 is zh-Hant, 3 is zh-HK and 4 is
 * English. Each SparseArray maps a code to its text for that language. The code comes from
 * language when setLanguageFromTag has set it, and otherwise from the app's saved locale.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

final class PayeeModeStrings {
    /**
     * 0 means unset, and currentLanguage treats any value outside 1 to 4 as unset.
     */
    static int language = 0;
    final static SparseArray<String> previousReports = new SparseArray<>(5);
    final static SparseArray<String> noReportMessages;
    final static SparseArray<String> serviceNames;
    final static SparseArray<String> statusNames;

    static {
        // The %s slot is a format placeholder filled with the amount.
        previousReports.put(1, "上一笔播报：支付宝到账 %s 元。");
        previousReports.put(2, "上一筆播報：支付寶入帳 %s 元。");
        previousReports.put(3, "上一筆播報：支付寶到賬 %s 元。");
        previousReports.put(4, "Previous alert: Received RMB %s.");
        noReportMessages = new SparseArray<>(5);
        noReportMessages.put(1, "今天还没有播报哦！");
        noReportMessages.put(2, "今天還沒有播報哦！");
        noReportMessages.put(3, "今天還沒有播報哦！");
        noReportMessages.put(4, "No new alerts today");
        serviceNames = new SparseArray<>(5);
        serviceNames.put(1, "语音提醒服务");
        serviceNames.put(2, "語音提醒服務");
        serviceNames.put(3, "語音提醒服務");
        serviceNames.put(4, "Voice alert service");
        statusNames = new SparseArray<>(5);
        statusNames.put(1, "运行中");
        statusNames.put(2, "運行中");
        statusNames.put(3, "運行中");
        statusNames.put(4, "Running");
    }

    static int currentLanguage() {
        // The fallback result is not stored in language, so the saved locale is looked up again on
        // each call while language is unset.
        if (language <= 0 || language > 4) {
            Context appContext = AppEnv.getContext();
            if (appContext instanceof Application) {
                LocaleHelper localeHelper = LocaleHelper.getInstance();
                localeHelper.initSavedLocale((Application) appContext);
                int savedLanguage = localeHelper.getCurrentLanguage();
                // A saved language outside 1 to 4 falls back to 1.
                return savedLanguage > 0 && savedLanguage <= 4 ? savedLanguage : 1;
            } else {
                return 1;
            }
        } else {
            return language;
        }
    }

    static void setLanguageFromTag(String s) {
        // A null or empty tag leaves language unchanged.
        if (!TextUtils.isEmpty(s)) {
            int code;
            switch (s) {
                case "en":
                    code = 4;
                    break;
                case "zh-Hant":
                    code = 2;
                    break;
                case "zh-HK":
                    code = 3;
                    break;
                case "zh-Hans":
                // Any other tag, for example "zh-TW", maps to 1.
                default:
                    code = 1;
                    break;
            }
            language = code;
        }
    }
}
