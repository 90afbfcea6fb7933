package com.alipay.mobile.group.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.PinyinSearchService;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into pinyin for the fuzzy search of the group lists: entry 0 holds one pinyin
 * string per character (a Chinese character's first reading, any other character as it is),
 * entry 1 the source characters. Null for empty text.
 */
public class PinyinUtil2 {

    public static List<String[]> splitPinyin(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        PinyinSearchService pinyinService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PinyinSearchService.class.getName());
        String[] pinyins = new String[text.length()];
        String[] chars = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            chars[i] = String.valueOf(c);
            String[] readings = null;
            if (pinyinService != null && c >= '\u4e00' && c <= '\u9fa5') {
                readings = pinyinService.getPinyinStringArray(c);
            }
            pinyins[i] = readings != null && readings.length > 0 ? readings[0] : String.valueOf(c).toLowerCase();
        }
        List<String[]> result = new ArrayList<String[]>(2);
        result.add(pinyins);
        result.add(chars);
        return result;
    }
}
