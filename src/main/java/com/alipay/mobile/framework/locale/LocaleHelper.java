package com.alipay.mobile.framework.locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The language the user chose for the program. A flag names it: 0 follows the system, 1 simplified
 * Chinese (zh-Hans), 2 traditional Chinese of Taiwan (zh-Hant), 3 traditional Chinese of Hong Kong
 * (zh-HK), 4 English (en). The choice is kept in a preferences file.
 */
public class LocaleHelper {

    public static final int FLAG_SYSTEM = 0;
    public static final int FLAG_ZH_HANS = 1;
    public static final int FLAG_ZH_HANT = 2;
    public static final int FLAG_ZH_HK = 3;
    public static final int FLAG_EN = 4;

    /** The flags the language setting lists, in the order of its names (R.array.language_list). */
    public static final int[] availableLanguage = {FLAG_SYSTEM, FLAG_ZH_HANS, FLAG_ZH_HANT, FLAG_ZH_HK, FLAG_EN};

    private static final String PREFS = "alipay_locale";
    private static final String KEY_FLAG = "locale_flag";

    private static LocaleHelper sInstance;

    /** The application given to initSavedLocale, for a process where the framework has not started. */
    private volatile Context mApplication;

    public static synchronized LocaleHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocaleHelper();
        }
        return sInstance;
    }

    private Context context() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        return context != null ? context : mApplication;
    }

    /**
     * Reads the language the user saved, through the given application (so that it is found in a
     * process where the framework has not started), and applies it to the application's resources
     * unless it follows the system.
     */
    public void initSavedLocale(Application application) {
        if (application == null) {
            return;
        }
        mApplication = application;
        if (getCurrentLanguage() != FLAG_SYSTEM) {
            applyLocale(application, getAlipayLocale());
        }
    }

    private static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The flag the user chose (FLAG_SYSTEM when none). */
    public int getCurrentLanguage() {
        Context context = context();
        if (context == null) {
            return FLAG_SYSTEM;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_FLAG, FLAG_SYSTEM);
    }

    public ArrayList<Integer> getAvailableLocaleFlagList() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int flag : availableLanguage) {
            list.add(flag);
        }
        return list;
    }

    /** The language in use as a flag from 1 to 4: the user's choice, else the system's language. */
    public int getAlipayLocaleFlag() {
        int flag = getCurrentLanguage();
        if (flag != FLAG_SYSTEM) {
            return flag;
        }
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return "en".equals(locale.getLanguage()) ? FLAG_EN : FLAG_ZH_HANS;
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "Hant".equals(locale.getScript())) {
            return "HK".equals(country) || "MO".equals(country) ? FLAG_ZH_HK : FLAG_ZH_HANT;
        }
        if ("HK".equals(country) || "MO".equals(country)) {
            return FLAG_ZH_HK;
        }
        return FLAG_ZH_HANS;
    }

    /** The language in use as the tag the server and modules expect: zh-Hans, zh-Hant, zh-HK or en. */
    public String getAlipayLocaleDes() {
        switch (getAlipayLocaleFlag()) {
            case FLAG_ZH_HANT:
                return "zh-Hant";
            case FLAG_ZH_HK:
                return "zh-HK";
            case FLAG_EN:
                return "en";
            default:
                return "zh-Hans";
        }
    }

    public Locale getAlipayLocale() {
        switch (getAlipayLocaleFlag()) {
            case FLAG_ZH_HANT:
                return Locale.TAIWAN;
            case FLAG_ZH_HK:
                return new Locale("zh", "HK");
            case FLAG_EN:
                return Locale.ENGLISH;
            default:
                return Locale.CHINA;
        }
    }

    /**
     * Keeps the chosen flag, applies its locale to the program's resources and closes the activity
     * that chose it; when appId is given, that app is started again with bundle so that it shows
     * in the new language.
     */
    public void setNewLocale(int flag, Activity activity, String appId, Bundle bundle) {
        Context context = context();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_FLAG, flag).commit();
        applyLocale(context, getAlipayLocale());
        if (activity != null) {
            activity.finish();
        }
        if (appId != null) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(null, appId, null);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
        }
    }
}
