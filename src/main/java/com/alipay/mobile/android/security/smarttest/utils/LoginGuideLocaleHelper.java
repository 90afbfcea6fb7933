/*
 * Maps the device locale to one of a few integer language flags and turns a flag into a language
 * tag such as "zh-Hans" or "en". A lazily created singleton receives an application context once
 * through init. getSavedLocaleFlag then reads a flag saved in the "locale" preferences and falls
 * back to the system locale when nothing is stored or the read fails. It returns FLAG_CHINA
 * outright when the "CommonConfig" switch is "close". Unknown locales are logged and treated as
 * FLAG_US.
 */
package com.alipay.mobile.android.security.smarttest.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Locale;

/**
 * <p>实现了系统语言判断</p>
 *
 */
public class LoginGuideLocaleHelper {


    /**
     * Means there is no usable flag; it is also the default when no flag is saved, and
     * getLocaleDesByFlag maps it to "en".
     */
    private static final int FLAG_ERROR = -1;
    /**
     * 中国
     */
    public static final int FLAG_CHINA = 1;
    /**
     * 台湾
     */
    public static final int FLAG_TAIWAN = 2;
    /**
     * 香港
     */
    public static final int FLAG_HONGKONG = 3;
    /**
     * England and American
     */
    public static final int FLAG_US = 4 ;

    /**
     * korea,韩国
     */
    public static final int FLAG_KOREAN = 6 ;
    /**
     * japan
     */
    public static final int FLAG_JAPANESE = 8 ;
    /**
     * russia
     */
    public static final int FLAG_RUSSIAN = 10 ;


    /**
     * key flag
     */
    private static final String SPKEY_FLAG = "flag";

    /**
     * isSupportMutiLocale reads these from the CommonConfig preferences under the key
     * LOCALE_SWITCH_ANDROID; only the exact value close turns multi-language support off.
     */
    private static final String LOCALE_SWITCH_CLOSE = "close";
    private static final String LOCALE_SWITCH_OPEN = "open";
    private static final String LOCALE_SWITCH_ANDROID = "LOCALE_SWITCH_ANDROID";
    /**
     * openrpc 切换app语言后的标识符
     */
    public static final String SPKEY_CHANGE_FLAG = "change";

    private static final String TAG = "loginGuide";
    private static final String SP_CONFIG_NAME = "CommonConfig";
    private SharedPreferences mSharedPreferences;
    private Context mApplication;
    private boolean mIsInited;
    private static LoginGuideLocaleHelper instance;
    /**
     * Set from outside; on API 24 and later, getSystemLocale prefers it over Locale.getDefault()
     * whenever it is non-null.
     */
    public static Locale systemLocale = null;
    /**
     * 获取有效flag，Locale可能不是我们规定好的
     */
    private int getAvailableFlagByLocale(Locale locale) {
        // getLocale returns -100 for any locale it does not know. For example, ja_JP is not
        // Chinese and its language is neither en nor ru, so it gives -100; a warning with a stack
        // trace is logged and FLAG_US is used. A null locale gives FLAG_ERROR, which passes
        // through unchanged.
        int flag = getLocale(locale);
        if (flag == -100) {
            Throwable throwable = new Exception("incorrect locale: " + locale);
            LoggerFactory.getTraceLogger().warn(TAG, "getAvailableFlagByLocale", throwable);
            flag = FLAG_US;
        }
        return flag;
    }

    /**
     * 判断Loacle是否相等，android 24以上只比较语言和国家
     */
    public  boolean equalsLocale(Locale aLocal, Locale tagLocal){
        boolean isEquals = false;
        // Above API 23 only language and country are compared, so differences in script or variant
        // are ignored, and a null on either side gives false; older versions use the full
        // Locale.equals.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (aLocal != null && tagLocal != null) {
                isEquals = aLocal.getLanguage().equals(tagLocal.getLanguage()) && aLocal.getCountry().equals(tagLocal.getCountry());
            }
        }else {
            isEquals = aLocal.equals(tagLocal);
        }
        return isEquals;
    }

    public static LoginGuideLocaleHelper getInstance(){
        // Lazily creates the single instance; the second null check inside the lock stops two
        // threads from each constructing one.
        if(instance == null){
            synchronized (LoginGuideLocaleHelper.class){
                if(instance == null){
                    instance = new LoginGuideLocaleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据Locale获取对应值，不存在返回-100
     */
    private int getLocale(Locale l) {
        // Checks run in order: zh_CN, zh_TW and zh_HK through equalsLocale, then zh with country
        // MO, which also maps to FLAG_TAIWAN. Other locales match on language alone, en to FLAG_US
        // and ru to FLAG_RUSSIAN. Some branch always overwrites the initial FLAG_TAIWAN.
        int locale = FLAG_TAIWAN;
        if (l == null) {
            locale = FLAG_ERROR;
        } else if (equalsLocale(Locale.CHINA, l)) {
            locale = FLAG_CHINA;
        } else if (equalsLocale(Locale.TAIWAN, l)) {
            locale = FLAG_TAIWAN;
        } else if (equalsLocale(new Locale("zh", "HK"), l)) {
            locale = FLAG_HONGKONG;
        } else if ("zh".equals(l.getLanguage()) && "MO".equals(l.getCountry())) {
            locale = FLAG_TAIWAN;
        } else {
            String language = l.getLanguage();
            if (Locale.US.getLanguage().equals(language)) {
                locale = FLAG_US;
            } else {
             Locale locale1 = new Locale("ru");
                if(locale1.getLanguage().equals(language)){
                    locale = FLAG_RUSSIAN ;
                }else {
                    locale = -100;
                }

            }
        }
        return locale;
    }


    private SharedPreferences getPreference() {
        SharedPreferences sp = null;
        try {
            // Opens the "locale" preferences once and caches them; any failure, such as a null
            // context before init, is logged and null is returned.
            if (mSharedPreferences == null) {
                mSharedPreferences = mApplication.getSharedPreferences("locale",
                        Context.MODE_PRIVATE);
            }
            sp = mSharedPreferences;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "getPreference", e);
        }
        return sp;
    }

    /**
     * 获取系统语言
     */
    private Locale getSystemLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && systemLocale != null) {
            locale = systemLocale;
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 是否支持多语言环境
     */
    private boolean isSupportMutiLocale() {
        // Support stays true when no context is set, when reading fails, or when the stored value
        // is anything other than close.
        boolean isSupport = true;

        if (mApplication != null) {
            try {
                SharedPreferences sp = mApplication.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE);
                String cacheValue = sp.getString(LOCALE_SWITCH_ANDROID, LOCALE_SWITCH_OPEN);

                if (LOCALE_SWITCH_CLOSE.equals(cacheValue)) {
                    isSupport = false;
                    LoggerFactory.getTraceLogger().info(TAG, "isSupportMutiLocale false");
                } else {
                    isSupport = true;
                    LoggerFactory.getTraceLogger().info(TAG, "isSupportMutiLocale true");
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }

        return isSupport;
    }

   private LoginGuideLocaleHelper() {

    }

    /**
     * 获取系统语言，获取到可用语言的flag
     */
    public int getAvailableLocaleFlag() {
        Locale sysLocale = getSystemLocale();
        LoggerFactory.getTraceLogger().info(TAG, "getSystemLocale(): " + sysLocale.getLanguage());
        // An unknown system locale comes back as FLAG_US here.
        int flag = getAvailableFlagByLocale(sysLocale);
        LoggerFactory.getTraceLogger().info(TAG, "getAvailableFlagByLocale: " + flag);
        return flag;
    }

    /**
     * 根据flag返回语言描述
     *
     * @param flag -1 : 兜底
     *             1 : 中文
     *             2 : 繁体
     *             3 : 港台
     *             4 : 英文
     * @return 语言对应的描述
     */
    public String getLocaleDesByFlag(int flag) {
        String des = null;
        // FLAG_US and FLAG_ERROR both map to "en"; flags with no case, such as FLAG_KOREAN,
        // return null.
        switch (flag) {
            case FLAG_CHINA:
                des = "zh-Hans";
                break;
            case FLAG_TAIWAN:
                des = "zh-Hant";
                break;
            case FLAG_HONGKONG:
                des = "zh-HK";
                break;
            case FLAG_US:
                des = "en";
                break;
            case FLAG_RUSSIAN:
                des = "ru";
                break;
            case FLAG_ERROR:
                des = "en";
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * 根据保存的flag返回语言描述
     */
    public String getSavedLocaleDes() {
        // Turns the saved or system-derived flag into its tag; with the switch closed this is
        // always "zh-Hans".
        int flag = getSavedLocaleFlag();
        return getLocaleDesByFlag(flag);
    }

    /**
     * 从缓存中获取flag
     */
    public int getSavedLocaleFlag() {
        // FLAG_CHINA is returned unchanged when multi-language support is switched off.
        int flag = FLAG_CHINA;
        if (isSupportMutiLocale()) {
            try {
                // If nothing is saved, this yields FLAG_ERROR; a null preferences object throws
                // here, is caught, and also yields FLAG_ERROR.
                flag = getPreference().getInt(SPKEY_FLAG, FLAG_ERROR);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, "getSavedLocaleFlag", e);
                flag = FLAG_ERROR;
            }

            // FLAG_ERROR from either path is replaced by the flag derived from the system locale,
            // so a stored -1 behaves like no value.
            if (flag == FLAG_ERROR) {
                flag = getAvailableLocaleFlag();
            }
            LoggerFactory.getTraceLogger().info(TAG, "getSavedLocaleFlag " + flag);
        }
        return flag;
    }

    public synchronized void init(Context application) {
        // Only the first call stores the context; later calls keep the original one.
        if (!mIsInited) {
            this.mApplication = application;
        }
        mIsInited = true;
    }
}
