/*
 * Path token that addresses an array element by position. evaluate yields null on anything that is
 * not an array.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.path;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchUtils;

public final class IndexPathToken extends PathNode {

    public int index;

    @Override
    public final Object evaluate(Object object) {
        if (object instanceof JSONArray) {
            return JsonPatchUtils.getArrayItem(index, (JSONArray) object);
        } else {
            return null;
        }
    }

    @Override
    public final void setKey(String key) {
        super.setKey(key);
        // A non-numeric key throws NumberFormatException; "-1" parses to -1, which the operations'
        // bounds checks later reject.
        index = Integer.parseInt(key);
    }
}
