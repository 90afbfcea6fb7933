/*
 * Base for search argument holders: a subclass fills its fields from an Intent in parseIntent,
 * using the static helpers here. getIntentString reads Intent extras, and putJsonParams flattens a
 * JSON string into a String map. The take*Param helpers then pull known keys out of that map. Each
 * take*Param helper removes any key it finds, so after parsing the map holds only entries that no
 * field consumed.
 */
package com.alipay.android.phone.globalsearch.model;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.IDisposable;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSearchArgs implements IDisposable {

    /**
     * These names serve both as Intent extra keys and as keys in the params map built from the
     * filterArgs and extParams JSON.
     */
    static public        String filterArgsKey = "filterArgs";
    static public        String extParamsKey = "extParams";
    static public        String groupIdKey = "groupId";
    static public        String frontCodeKey = "frontCode";
    static public        String frontSceneCodeKey = "frontSceneCode";
    static public        String keywordKey = "keyword";
    static public        String queryHintKey = "queryHint";
    static public        String queryWordKey = "queryWord";
    static public        String widKey = "wid";
    static public        String needFocusKey = "needFocus";
    static public        String hotWordKey = "hot_word_key";
    static public        String needHeaderKey = "needHeader";
    static public        String cityServiceKey = "cityService";
    static public        String needMoreItemKey = "needMoreItem";
    static public        String isRecommendKey = "isRecommend";
    static public        String needHistoryKey = "needHistory";
    static public        String closeSuggestKey = "closeSuggest";
    static public        String homeTypeKey = "homeType";
    static public        String suggestActionSrcKey = "suggestActionSrc";
    static public        String recordHistoryKey = "recordHistory";
    static public        String searchBehaviorKey = "searchBehavior";
    static public        String launchModeKey = "launchMode";

    abstract public void parseIntent(Intent intent);

    public static String getIntentString(String key, Intent intent) {
        String str = intent.getStringExtra(key);
        //"null"字符串视为空
        if ("null".equalsIgnoreCase(str)) {
            str = null;
        }
        return str;
    }

    public static boolean takeBoolParam(String nameKey, boolean curvalue, Map<String, String> params) {
        boolean ret = curvalue;
        // The key is consumed even when its value is not recognised. "YES" gives true and "No"
        // gives false. A value such as "1" or a null value leaves curvalue unchanged.
        if (params.containsKey(nameKey)) {
            String value = params.get(nameKey);
            params.remove(nameKey);
            if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)) {
                ret = true;
            } else if ("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value)) {
                ret = false;
            }
        }
        return ret;
    }

    public static int takeIntParam(String nameKey, int curvalue, Map<String, String> params) {
        if (params.containsKey(nameKey)) {
            String value = params.get(nameKey);
            params.remove(nameKey);
            // If the value is missing or not a plain integer, for example "abc", parsing throws
            // and the key is still removed, so curvalue is returned.
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return curvalue;
    }

    public static String takeStringParam(String nameKey, String curvalue, Map<String, String> params) {
        String ret = curvalue;
        if (params.containsKey(nameKey)) {
            // A non-empty current value wins over the map. With curvalue "a" and a map value "b",
            // the result is "a" and "b" is discarded. The map value is used only when curvalue is
            // null or empty.
            if (TextUtils.isEmpty(ret)) {
                String v = params.get(nameKey);
                if (!TextUtils.isEmpty(v)) {
                    ret = v;
                }
            }
            // The key is removed whichever value was kept, so it never stays behind as a custom
            // param.
            params.remove(nameKey);
        }
        // As in getIntentString, "null" text from either source becomes a real null.
        if ("null".equalsIgnoreCase(ret)) {
            ret = null;
        }
        return ret;
    }

    /**
     *  把json字符串中的自定义键值对，放到params中
     * @param jsonStr json格式字符串
     * @param params 目标map
     */
    public static void putJsonParams(String jsonStr, Map<String, String> params) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Later keys overwrite any entry already in params. The do-while calls next()
                // before hasNext(), so an empty object "{}" throws and is caught below, leaving
                // params unchanged.
                Iterator<String> sIterator = jsonObject.keys();
                do {
                    String key = sIterator.next();
                    String value = jsonObject.getString(key);
                    if (params.containsKey(key)) {
                        params.remove(key);
                    }
                    params.put(key, value);
                } while (sIterator.hasNext());
            } catch (Exception e) {
                // Malformed JSON or a failed read stops the copy. Entries copied before the
                // failure stay in params.
                LogCatLog.e("search", e);
            }
        }
    }


}
