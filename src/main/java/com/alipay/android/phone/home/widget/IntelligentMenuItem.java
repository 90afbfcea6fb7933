/*
 * Supplies the icon, title and click action for a title-bar menu entry that opens another app. The
 * title is read from a JSON config entry keyed by the current locale description, and a bundled
 * string is used when that locale has no value. getConfigValue is static and shares the class-wide
 * configService with every instance. Constructing an item and clicking it each report an
 * SpmLogUtil event.
 */
package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;

public class IntelligentMenuItem extends TitleMenuItem {

    private static final String TAG = "IntelligentMenuItem";
    private static final String HOMETITLE_VOICEASSISTANT_NAME_SWITCH = "homeTitle_voiceAssistant_name_switch";
    /**
     * Resolved once when the class loads; getConfigValue looks it up again whenever it is still
     * null.
     */
    private static ConfigService         configService                            = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    private Context              mContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntelligentMenuItem(Context context) {
        super(context);
        this.mContext = context;
        // The exposure logger runs on every construction, so creating the item twice logs twice.
        SpmLogUtil.intelligentMenuExposure2();
    }

    @Override
    public Drawable getIcon() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getIcon()", new Class[0], Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return mContext.getResources().getDrawable(R.drawable.menu_plus_intelligent);
    }

    @Override
    public String getTitle() {
        String title;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTitle()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        title = getConfigValue();
        // A null or empty config result falls back to the menu_plus_intelligent string; this
        // covers a missing locale key, an empty config and a parse failure.
        return !TextUtils.isEmpty(getConfigValue()) ? title : mContext.getString(R.string.menu_plus_intelligent);
    }

    /**
     * Returns the config value for the current locale, or null in three cases: the config is
     * empty, it lacks the locale description as a key, or lookup or parsing throws. For config
     * {"K":"V"} with locale description K the result is V; with any other locale description it is
     * null.
     */
    public static String getConfigValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getConfigValue()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            String strVoiceAssistantValue = configService.getConfig(HOMETITLE_VOICEASSISTANT_NAME_SWITCH);
            LoggerFactory.getTraceLogger().info(TAG, "switchString:" + strVoiceAssistantValue);
            if (!TextUtils.isEmpty(strVoiceAssistantValue)) {
                // The config maps locale descriptions to the localized name
                JSONObject configJson = JSON.parseObject(strVoiceAssistantValue);
                if (configJson == null || !configJson.containsKey(LocaleHelper.getInstance().getAlipayLocaleDes())) {
                    return null;
                }
                strVoiceAssistantValue = configJson.getString(LocaleHelper.getInstance().getAlipayLocaleDes());
                return strVoiceAssistantValue;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.toString());
        }
        return null;
    }

    @Override
    public void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            Bundle theBundle = new Bundle();
            theBundle.putString("entrance", "plus_sign");
            theBundle.putString("homeType", "voice_text");
            // Opens app id 20000835 with the entrance and homeType extras; the click event is
            // logged only after the start call returns.
            microApplicationContext.startApp(null, "20000835", theBundle);
            SpmLogUtil.clickIntelligentMenu2();
        }
    }
}
