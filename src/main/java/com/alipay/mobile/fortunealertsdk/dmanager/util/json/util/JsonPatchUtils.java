/*
 * Stateless static helpers for the JSON patch code: they coerce values into fastjson trees, read
 * array items and version strings safely, and turn a path string into a PathNode. Parse failures
 * are logged. parseJson and createPathNode raise JsonPatchException through @SneakyThrows, with no
 * throws clause. parseValue instead falls back to the raw string.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.PathNodeParser;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.PathNode;

import lombok.SneakyThrows;

public final class JsonPatchUtils {

    @SneakyThrows
    public static JSON parseJson(Object sourceValue) {
        JSON nodeValue = null;
        if(sourceValue == null) {
            return nodeValue;
        } else{
            // A value that is already a fastjson JSON tree is returned as-is, without reparsing.
            if(sourceValue instanceof JSON) {
                nodeValue = (JSON)sourceValue;
            } else {
                try {
                    // Other values are parsed from their toString form. A scalar result, such as
                    // an Integer from "12", is not a JSON tree. It falls through to the exception,
                    // as does a parse error after it has been logged.
                    Object parsed = JSON.parse(sourceValue.toString());
                    if(parsed instanceof JSON) {
                        return (JSON)parsed;
                    }
                } catch (Exception e) {
                    AlertLogger.warn("JsonPatchUtils", "parseOnlyJSON value,exception", e);
                }

                throw new JsonPatchException("parseOnlyJSON,this value is not json，value =" + sourceValue);
            }

            return nodeValue;
        }
    }

    public static Object getArrayItem(int index, JSONArray sourceValue) {
        // Returns null for a null array or for an index outside 0..size-1, so a caller cannot tell
        // that case from a stored null element.
        return sourceValue !=null && index >=0 && index <sourceValue.size()? sourceValue.get(index) : null;
    }

    public static boolean isVersionOne(String version) {
        boolean flag = false;
        if(!TextUtils.isEmpty(version)) {
            try {
                int dotIndex = version.indexOf(46);
                // Only the part before the first '.' is compared. Examples: "1.2.3" gives 1
                // (true), "10" gives false, and "x.1" throws NumberFormatException, which is
                // logged and gives false.
                if(1 == (dotIndex < 0?Integer.parseInt(version) : Integer.parseInt(version.substring(0, dotIndex)))) {
                    flag = true;
                }
            } catch (NumberFormatException e) {
                AlertLogger.warn("JsonPatchUtils", "parse jsonpath version,exception", e);
            }
        }

        return flag;
    }


    @SneakyThrows
    public static PathNode createPathNode(String path) {
        if(path == null) {
            throw new JsonPatchException("createPathNode exception,this path node is null");
        } else {
            PathNodeParser[] parsers;
            // Parsers are tried in enum declaration order, and the first non-null PathNode wins.
            // If no parser matches, null is returned rather than an exception.
            int count = (parsers = PathNodeParser.values()).length;

            for(int i = 0; i < count; ++i) {
                PathNodeParser parser = parsers[i];
                PathNode node = parser.parse(path);
                if(node != null) {
                    return node;
                }
            }

            return null;
        }
    }

    /**
     * 解析给定的任意类型值
     */
    public static Object parseValue(String info) {
        Object obj = info;
        // A null or empty string is returned unchanged, without calling the parser.
        if (TextUtils.isEmpty(info)) {
            return info;
        }

        try {
            // On success the result may be a JSONObject, a JSONArray or a scalar ("12" becomes an
            // Integer). A string that fails to parse is logged and returned unchanged.
            obj = JSON.parse(info);
        } catch (Exception e) {
            AlertLogger.warn("JsonPatchUtils", "parse value,exception", e);
        }
        return obj;
    }
}
