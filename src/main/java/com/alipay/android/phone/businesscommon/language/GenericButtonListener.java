/*
 * Applies the adapter's selected language when the title-bar button is tapped. When the hosting
 * app's source id is "20000008", that id and LanguageApp's start bundle go to LocaleHelper, and
 * the switch is marked as coming from settings; otherwise both are passed as null. The logging
 * language, the switch start time and a locale seed log then follow the new locale.
 */
package com.alipay.android.phone.businesscommon.language;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.businesscommon.utils.DQMUtils;
import com.alipay.android.phone.businesscommon.utils.LocaleSeedUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.locale.LocaleHelper;

final class GenericButtonListener implements View.OnClickListener {
	final LanguageSettingActivity activity;
	GenericButtonListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
	    DQMUtils.report(DQMUtils.languageSwitchEvent);
        String appId = null;
        Bundle bundle = null;
        if (activity.mApp.getSourceId() != null && activity.mApp.getSourceId().equals("20000008")) {
            appId = "20000008";
            LanguageApp app = (LanguageApp) activity.mApp;
            bundle = app.getBundle();
            DQMUtils.switchFromSetting = true;
        }
        LocaleHelper.getInstance().setNewLocale(activity.adapter.selectedFlag, activity, appId, bundle);
        LoggerFactory.getLogContext().setLanguage(LocaleHelper.getInstance().getAlipayLocaleDes());

        // This static flag is set only above and never cleared here, so it stays true after one
        // settings-sourced switch.
        if (DQMUtils.switchFromSetting) {
            DQMUtils.switchStartTime = System.currentTimeMillis();
        }
        LocaleSeedUtils.logSeed("UC-language-150924", "language", LocaleHelper.getInstance().getAlipayLocaleDes());
	}
}
