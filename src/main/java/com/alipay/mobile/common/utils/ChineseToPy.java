package com.alipay.mobile.common.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.PinyinSearchService;

import java.util.Locale;

/** Chinese characters to pinyin, for lists that are grouped and sorted by letter. */
public class ChineseToPy {

    /**
     * The letter that the first character of the text is filed under, upper case: the initial of
     * a Chinese character's first reading (from the pinyin library), any other character as it
     * is (upper case). Empty for empty text.
     */
    public static String getSinglePy(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char c = text.charAt(0);
        if (c >= '\u4e00' && c <= '\u9fa5') {
            PinyinSearchService pinyinService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(PinyinSearchService.class.getName());
            String[] readings = pinyinService == null ? null : pinyinService.getPinyinStringArray(c);
            if (readings != null && readings.length > 0 && readings[0] != null && readings[0].length() > 0) {
                return readings[0].substring(0, 1).toUpperCase(Locale.ENGLISH);
            }
        }
        return String.valueOf(c).toUpperCase(Locale.ENGLISH);
    }
}
