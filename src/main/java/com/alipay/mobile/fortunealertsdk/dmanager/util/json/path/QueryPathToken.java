/*
 * Path token that picks an array element by field values. Its key is parsed as a Uri, and every
 * query parameter must equal the same-named field of a JSONObject item. findMatchingIndex returns
 * the first matching position or -1, and the operations use that as an array index.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.path;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchUtils;

import java.util.Set;

public final class QueryPathToken extends PathNode {

    /**
     * Null when the key is empty; rebuilt on every setKey call.
     */
    private Uri uri;

    public final int findMatchingIndex(JSONArray parentNode) {
        //no array given
        if (parentNode == null) {
            return -1;
        }
        //key has no query part
        if (uri == null || TextUtils.isEmpty(uri.getQuery())) {
            return -1;
        }
        //get all query parameters
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return -1;
        }

        //foreach array item,stop when find matched item
        JSONObject arrayItem;
        // Scans from index 0, so with several matches the lowest position wins.
        int length = parentNode.size();
        boolean matched;
        String queryParameterString;
        String nodeParameterString;
        for (int i = 0; i < length; i++) {
            Object object = parentNode.get(i);
            // Items that are not objects can never match and are skipped.
            if (object instanceof JSONObject) {
                arrayItem = (JSONObject)object;
            }else {
                continue;
            }

            matched = true;
            for (String name : queryParameterNames) {
                queryParameterString = uri.getQueryParameter(name);
                // getString turns non-string values into text. With query id=5, the items
                // {"id":"3"} and {"id":5} give index 1: "3" fails, while 5 reads as "5" and
                // matches.
                nodeParameterString = arrayItem.getString(name);
                //stop when find unmatched parameter of current item
                if (nodeParameterString == null || !TextUtils.equals(nodeParameterString, queryParameterString)) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object evaluate(Object object) {
        if (object instanceof JSONArray) {
            // When nothing matches, -1 is passed straight to getArrayItem.
            int index = findMatchingIndex((JSONArray)object);
            return JsonPatchUtils.getArrayItem(index, (JSONArray) object);
        } else {
            return null;
        }
    }

    @Override
    public final void setKey(String key) {
        super.setKey(key);
        uri = null;
        // A null or empty key leaves uri null, so findMatchingIndex always returns -1 for it.
        if (!TextUtils.isEmpty(key)) {
            uri = Uri.parse(key);
        }
    }

}
