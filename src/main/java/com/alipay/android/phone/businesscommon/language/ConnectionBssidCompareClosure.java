package com.alipay.android.phone.businesscommon.language;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The language page's debug task: in a debuggable build, once the page's window has focus,
 * it traces the languages the page lists and the one that is checked.
 */
final class ConnectionBssidCompareClosure implements Runnable {
    final LanguageSettingActivity activity;

    ConnectionBssidCompareClosure(LanguageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StringBuilder listed = new StringBuilder();
        if (activity.localeInfos != null) {
            for (LocaleInfo info : activity.localeInfos) {
                listed.append(info.flag).append('=').append(info.name).append(' ');
            }
        }
        int checked = activity.adapter == null ? -1 : activity.adapter.selectedFlag;
        LoggerFactory.getTraceLogger().debug(LanguageSettingActivity.TAG,
                "languages: " + listed + "checked: " + checked);
    }
}
