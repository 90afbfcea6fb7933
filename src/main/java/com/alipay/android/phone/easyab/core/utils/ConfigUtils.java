/*
 * Static helpers for configuration data: they render lists and maps as bracketed strings, merge
 * two maps, empty a map of weak references, and parse delimited strings into lists or key-value
 * maps. The methods share no state and can be called in any order. Both parsers return null
 * instead of an empty collection when the input is empty or yields no usable entries, so callers
 * must check for null.
 */
package com.alipay.android.phone.easyab.core.utils;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Config Module Utils
 */
public class ConfigUtils {

    public ConfigUtils() {
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Clears each weak reference held as a value before emptying the map itself; a null map is
     * ignored and null values are skipped.
     */
    public static void clearWeakReferenceMap(Map soloVals) {
        if (soloVals != null) {
            for (String key : (Set<String>) soloVals.keySet()) {
                WeakReference<Object> wr = (WeakReference<Object>) soloVals.get(key);
                if (wr != null) {
                    wr.clear();
                }
            }
            soloVals.clear();
        }
    }


    /**
     * A null list yields "[]"; a null element leaves an empty slot, so [a, null, b] renders as
     * "[a, , b]".
     */
    public static String list2String(List list) {
        StringBuilder strb = new StringBuilder();
        strb.append("[");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null) {
                strb.append(((String) list.get(i)).toString());
            }

            if (i != list.size() - 1) {
                strb.append(", ");
            }
        }
        strb.append("]");
        return strb.toString();
    }


    public static String map2String(Map map) {
        StringBuilder strb = new StringBuilder();
        strb.append("{");

        if (map != null) {
            // Every entry, the last included, is followed by ", ", so a one-entry map renders as
            // "{a : 1, }"; a null map gives "{}".
            for (String key : (Set<String>) map.keySet()) {
                strb.append(key).append(" : ").append(map.get(key)).append(", ");
            }
        }

        strb.append("}");

        return strb.toString();
    }


    /**
     * Returns p with keys from pp added only where p lacks them, so p's values win on duplicate
     * keys and p itself is modified; if p is null, pp is returned as is.
     */
    public static Map mergeMapsToOne(Map p, Map pp) {
        Map r = null;

        if (p == null) {
            r = pp;
        } else {
            r = p;

            if (pp != null) {
                for (String key : (Set<String>) pp.keySet()) {
                    if (!r.containsKey(key)) {
                        r.put(key, pp.get(key));
                    }
                }
            }
        }

        return r;
    }


    /**
     * parse group list string to group list
     *
     * @param param    : source string
     * @param delimite : delimiter like "," or ";"
     * @return List
     */
    public static final List string2List(String param, String delimite) {
        List list = null;
        if (TextUtils.isEmpty(param)) {
            return list;
        }

        if (TextUtils.isEmpty(delimite)) {
            delimite = " ";
        }

        list = new ArrayList();


        // String.split treats the delimiter as a regular expression; pieces are trimmed and blank
        // ones dropped, so "a, ,b" with "," gives [a, b].
        String[] strs = param.split(delimite);
        int size = strs.length;
        for (int i = 0; i < size; i++) {
            String s = strs[i].trim();
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }

        if (list.isEmpty()) {
            list = null;
        }
        return list;
    }


    /**
     * parse group list string to group map
     *
     * @param param    : source string
     * @param delimite : delimiter like "," or ";"
     * @param pair     : delimiter like ":" or "="
     * @return Map
     */
    public static final Map string2Map(String param, String delimite, String pair) {
        Map map = null;
        if (TextUtils.isEmpty(param)) {
            return map;
        }

        if (TextUtils.isEmpty(delimite)) {
            delimite = ",";
        }

        if (TextUtils.isEmpty(pair)) {
            pair = ":";
        }


        map = new HashMap();

        String[] strs = param.split(delimite);
        int size = strs.length;
        for (int i = 0; i < size; i++) {
            String s = strs[i].trim();

            // Only segments that split into exactly two parts are kept, so "a:1, b:2" gives {a=1,
            // b=2} while "c" or "d:1:2" is skipped.
            String[] ss = s.split(pair);
            if (ss.length == 2) {
                map.put(ss[0], ss[1]);
            }
        }

        if (map.isEmpty()) {
            map = null;
        }
        return map;
    }
}
