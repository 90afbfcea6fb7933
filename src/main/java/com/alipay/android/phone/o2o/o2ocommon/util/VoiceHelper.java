/*
 * Gates and launches voice search. Four checks read one remotely configured binary string,
 * O2OSEARCH_VOICE_OPENED, and each tests one bit: home, middle, list or search-result page.
 * gotoVoiceSearch closes any open instance of the voice app and then opens it again by scheme. A
 * pair of methods writes and reads one boolean in a private preferences file that records whether
 * the voice guide was shown.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class VoiceHelper {


    public static void gotoVoiceSearch() {
        //先关闭已打开的语音应用
        try {
            // The app id closed here is the same as the appId inside VOICE_SCHEME. A failure to
            // close is only logged, and the scheme is still opened below.
            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000835", null);
        } catch (Exception e) {
            O2OLog.getInstance().error("o2o_voice", e);
        }
        AlipayUtils.goScheme(VOICE_SCHEME);
    }


    //O2OSEARCH_VOICE_OPENED 为二进制开关: 第1位 首页, 第2位 中间页, 第3位 列表页, 第4位 搜索结果页
    public static final String VOICE_SCHEME = "alipays://platformapi/startapp?appId=20000835&entrance=speech_lorrezo&hotWordKey=LORREZO_VOICESEARCH_HOTWORD&closeHelper=true";

    /**
     * 判断整体热词语音
     */
    public static boolean isHomeVoiceSearchEnabled() {
        String config = GlobalConfigHelper.getConfigValue("O2OSEARCH_VOICE_OPENED");
        if (!TextUtils.isEmpty(config)) {
            try {
                // The string is parsed in base 2, so "1010" gives 10. Bit 0x1 is clear, so this
                // returns false, while the middle (0x2) and result-page (0x8) checks on the same
                // value return true. A non-binary string such as "12" throws, is logged and falls
                // through to false.
                return ((Integer.parseInt(config, 2)) & 0x1) == 1;
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return false;
    }

    /**
     * 添加搜索结果页语音按钮
     */
    public static boolean isSearchResultVoiceEnabled() {
        String config = GlobalConfigHelper.getConfigValue("O2OSEARCH_VOICE_OPENED");
        if (!TextUtils.isEmpty(config)) {
            try {
                // Bit 0x8 is the fourth digit from the right, so "1000" and "1111" enable it but
                // "111" does not.
                return ((Integer.parseInt(config, 2)) & 0x8) == 8;
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return false;
    }

    /**
     * 添加列表页语音按钮
     */
    public static boolean isSearchCategoryVoiceEnabled() {
        String config = GlobalConfigHelper.getConfigValue("O2OSEARCH_VOICE_OPENED");
        if (!TextUtils.isEmpty(config)) {
            try {
                return ((Integer.parseInt(config, 2)) & 0x4) == 4;
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return false;
    }

    /**
     * 添加中间页语音按钮
     */
    public static boolean isSearchMiddleVoiceEnabled() {
        String config = GlobalConfigHelper.getConfigValue("O2OSEARCH_VOICE_OPENED");
        if (!TextUtils.isEmpty(config)) {
            try {
                return ((Integer.parseInt(config, 2)) & 0x2) == 2;
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return false;
    }


    //是否已经显示过语音option guide
    static final String VOICE_GUIDE_KEY_SHOWED = "o2o_voice_guide_showed";
    static final String VOICE_GUIDE = "o2o_voice_guide";

    /**
     * commit() writes synchronously, so a read right after sees the new value. Without an
     * application context nothing is saved.
     */
    public static void setVoiceGuideShowed(boolean showed) {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(VOICE_GUIDE, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putBoolean(VOICE_GUIDE_KEY_SHOWED, showed).commit();
            }
        }
    }

    public static boolean showVoiceGuide() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("o2o_voice_guide", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // Returns the stored flag as is, so it is true only after
                // setVoiceGuideShowed(true). The literal file name equals VOICE_GUIDE, so both
                // methods share one file.
                return sharedPreferences.getBoolean(VOICE_GUIDE_KEY_SHOWED, false);
            }
        }
        return false;
    }


}
