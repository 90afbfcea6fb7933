/*
 * Builds, once at class load, a static nested map from stage name to a map of language tag to
 * display title. The static initializer fills it through putTitle, which creates a stage's inner
 * map the first time that stage is seen and adds to it on later calls. Eight stage keys and seven
 * language tags are registered: en, ko, ja, ru, zh-Hans, zh-Hant and zh-HK. No fallback language
 * is chosen here, so a pair that was never registered gives null from Map.get.
 */
package com.alipay.mobile.openplatformadapter.configs;

import java.util.HashMap;
import java.util.Map;

/**
 * 阶段标题的多语言表: 阶段名 -> (语言 -> 标题)
 */
public class StageLanguageHelper {
    /**
     * Outer key is the stage name, inner key a language tag; for example
     * stageTitles.get("homeStage").get("en") gives "My Apps". It is a plain public HashMap, filled
     * once by the static block below.
     */
    public static Map<String, Map<String, String>> stageTitles;

    static {
        // Must be created before the first putTitle call, since putTitle reads and writes the map
        // it is given.
        stageTitles = new HashMap<>();
        /*英文*/
        putTitle(stageTitles, "homeStage", "en", "My Apps");
        // Each call fills one (stage, language) slot, so the order of calls within a language
        // block does not change the result.
        putTitle(stageTitles, "recommend", "en", "Recommend");
        putTitle(stageTitles, "livingConvenience", "en", "Convenient Life");
        putTitle(stageTitles, "capitalTransactions", "en", "Fund Transfer");
        putTitle(stageTitles, "shoppingEntertainment", "en", "Shopping & Entertainment");
        putTitle(stageTitles, "financialManagement", "en", "Wealth Management");
        putTitle(stageTitles, "educationWelfare", "en", "Education & Public Welfare");
        putTitle(stageTitles, "othersStage", "en", "Thrid-party services");

        /*韩文*/
        putTitle(stageTitles, "homeStage", "ko", "\ub098\uc758 \uc571");
        // From the ko block on, every stage key already exists from the en block, so putTitle
        // takes its containsKey branch and adds the new language beside the earlier ones.
        putTitle(stageTitles, "recommend", "ko", "\ub2f9\uc2e0\uc744 \uc704\ud55c \ucd94\ucc9c");
        putTitle(stageTitles, "livingConvenience", "ko", "\uc0dd\ud65c\ud3b8\ub9ac");
        putTitle(stageTitles, "capitalTransactions", "ko", "\uc790\uc0b0\uc655\ub798");
        putTitle(stageTitles, "shoppingEntertainment", "ko", "\uc1fc\ud551\uc624\ub77d");
        putTitle(stageTitles, "financialManagement", "ko", "\uc790\uc0b0\uad00\ub9ac");
        putTitle(stageTitles, "educationWelfare", "ko", "\uad50\uc721\ubd09\uc0ac");
        putTitle(stageTitles, "othersStage", "ko", "\uc81c 3\ucabd\uc5d0\uc11c \uc11c\ube44\uc2a4\ub97c \uc81c\uacf5");

        /*日语*/
        putTitle(stageTitles, "homeStage", "ja", "\u79c1\u306e\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3");
        putTitle(stageTitles, "recommend", "ja", "\u3042\u306a\u305f\u306b\u85a6\u3081\u307e\u3059");
        putTitle(stageTitles, "livingConvenience", "ja", "\u4fbf\u5229\u306a\u751f\u6d3b");
        putTitle(stageTitles, "capitalTransactions", "ja", "\u8cc7\u91d1\u53d6\u5f15");
        putTitle(stageTitles, "shoppingEntertainment", "ja", "\u30b7\u30e7\u30c3\u30d4\u30f3\u30b0\u3068\u5a2f\u697d");
        putTitle(stageTitles, "financialManagement", "ja", "\u30d5\u30a9\u30fc\u30c1\u30e5\u30f3\u7ba1\u7406");
        putTitle(stageTitles, "educationWelfare", "ja", "\u6559\u80b2\u516c\u76ca");
        putTitle(stageTitles, "othersStage", "ja", "\u7b2c\u4e09\u8005\u30b5\u30fc\u30d3\u30b9");

        /*俄文*/
        putTitle(stageTitles, "homeStage", "ru", "\u041c\u043e\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f");
        putTitle(stageTitles, "recommend", "ru", "\u0420\u0435\u043a\u043e\u043c\u0435\u043d\u0434\u043e\u0432\u0430\u043d\u043e");
        putTitle(stageTitles, "livingConvenience", "ru",
                "\u0423\u0434\u043e\u0431\u0441\u0442\u0432\u0430 \u0434\u043b\u044f \u0436\u0438\u0437\u043d\u044c");
        putTitle(stageTitles, "capitalTransactions", "ru",
                "\u0424\u0438\u043d\u0430\u043d\u0441\u043e\u0432\u044b\u0435 \u043e\u043f\u0435\u0440\u0430\u0446\u0438\u0438");
        putTitle(stageTitles, "shoppingEntertainment", "ru",
                "\u041f\u043e\u043a\u0443\u043f\u043a\u0438 \u0438 \u0440\u0430\u0437\u0432\u043b\u0435\u0447\u0435\u043d\u0438\u044f");
        putTitle(stageTitles, "financialManagement", "ru",
                "\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0441\u0440\u0435\u0434\u0441\u0442\u0432\u0430\u043c\u0438");
        putTitle(stageTitles, "educationWelfare", "ru",
                "\u041e\u0431\u0440\u0430\u0437\u043e\u0432\u0430\u043d\u0438\u0435 \u0438 \u043e\u0431\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0435 \u0431\u043b\u0430\u0433\u043e");
        putTitle(stageTitles, "othersStage", "ru",
                "\u0423\u0441\u043b\u0443\u0433\u0430 \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u043b\u044f\u0435\u0442\u0441\u044f \u0442\u0440\u0435\u0442\u044c\u0435\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u043e\u0439");

        /*简体*/
        putTitle(stageTitles, "homeStage", "zh-Hans", "\u6211\u7684\u5e94\u7528");
        // zh-Hans, zh-Hant and zh-HK are separate keys; a lookup with a bare zh tag matches none
        // of them.
        putTitle(stageTitles, "recommend", "zh-Hans", "\u4e3a\u4f60\u63a8\u8350");
        putTitle(stageTitles, "livingConvenience", "zh-Hans", "\u4fbf\u6c11\u751f\u6d3b");
        putTitle(stageTitles, "capitalTransactions", "zh-Hans", "\u8d44\u91d1\u5f80\u6765");
        putTitle(stageTitles, "shoppingEntertainment", "zh-Hans", "\u8d2d\u7269\u5a31\u4e50");
        putTitle(stageTitles, "financialManagement", "zh-Hans", "\u8d22\u5bcc\u7ba1\u7406");
        putTitle(stageTitles, "educationWelfare", "zh-Hans", "\u6559\u80b2\u516c\u76ca");
        putTitle(stageTitles, "othersStage", "zh-Hans", "\u7b2c\u4e09\u65b9\u63d0\u4f9b\u670d\u52a1");

        /*繁体*/
        putTitle(stageTitles, "homeStage", "zh-Hant", "\u6211\u7684\u61c9\u7528");
        putTitle(stageTitles, "recommend", "zh-Hant", "\u70ba\u4f60\u63a8\u85a6");
        putTitle(stageTitles, "livingConvenience", "zh-Hant", "\u4fbf\u6c11\u751f\u6d3b");
        putTitle(stageTitles, "capitalTransactions", "zh-Hant", "\u8cc7\u91d1\u5f80\u4f86");
        putTitle(stageTitles, "shoppingEntertainment", "zh-Hant", "\u8cfc\u7269\u5a1b\u6a02");
        putTitle(stageTitles, "financialManagement", "zh-Hant", "\u8ca1\u5bcc\u7ba1\u7406");
        putTitle(stageTitles, "educationWelfare", "zh-Hant", "\u6559\u80b2\u516c\u76ca");
        putTitle(stageTitles, "othersStage", "zh-Hant", "\u7b2c\u4e09\u65b9\u63d0\u4f9b\u670d\u52d9");

        /*繁體-香港*/
        putTitle(stageTitles, "homeStage", "zh-HK", "\u6211\u7684\u61c9\u7528");
        // The zh-HK titles repeat the zh-Hant ones value for value, but they are stored as their
        // own entries, so editing one block does not change the other.
        putTitle(stageTitles, "recommend", "zh-HK", "\u70ba\u4f60\u63a8\u85a6");
        putTitle(stageTitles, "livingConvenience", "zh-HK", "\u4fbf\u6c11\u751f\u6d3b");
        putTitle(stageTitles, "capitalTransactions", "zh-HK", "\u8cc7\u91d1\u5f80\u4f86");
        putTitle(stageTitles, "shoppingEntertainment", "zh-HK", "\u8cfc\u7269\u5a1b\u6a02");
        putTitle(stageTitles, "financialManagement", "zh-HK", "\u8ca1\u5bcc\u7ba1\u7406");
        putTitle(stageTitles, "educationWelfare", "zh-HK", "\u6559\u80b2\u516c\u76ca");
        // After this block each of the 8 stages maps to 7 languages, 56 titles in all.
        putTitle(stageTitles, "othersStage", "zh-HK", "\u7b2c\u4e09\u65b9\u63d0\u4f9b\u670d\u52d9");
    }

    /**
     * 存储一个阶段，一种语言的标题
     *
     * @param titles 列表
     * @param stage  阶段名
     * @param lang   语言
     * @param title  标题
     */
    private static void putTitle(Map<String, Map<String, String>> titles, String stage, String lang,
                                 String title) {
        // Two lookups: containsKey decides the branch, then get fetches the existing inner map.
        // Example: the en call for homeStage creates a map holding en, and the later ko call finds
        // homeStage and adds ko to that same map. A null titles argument throws
        // NullPointerException; null stage or lang values are accepted as HashMap keys.
        if (titles.containsKey(stage)) {
            // A repeated (stage, lang) pair replaces the earlier title, because HashMap.put
            // overwrites the value for an existing key.
            titles.get(stage).put(lang, title);
        } else {
            // Each stage gets its own new inner map, so no two stages share a language map.
            Map<String, String> map = new HashMap<>();
            map.put(lang, title);
            titles.put(stage, map);
        }
    }
}
