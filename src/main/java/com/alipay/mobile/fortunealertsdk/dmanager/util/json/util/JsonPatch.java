/*
 * Keeps an ordered list of patch operations and applies them to a JSON value one after another,
 * each operation receiving the previous one's result.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.util;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.JsonPatchOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* 按顺序应用的JsonPatchOperation列表
*/
public final class JsonPatch {
    public final List<JsonPatchOperation> operations = new ArrayList();

    public final JSON apply(@NonNull JSON node) {
        JSON jsonResult = node;

        JsonPatchOperation operation;
        // The update clause passes each operation's return value to the next one. An empty list
        // returns the input node unchanged.
        for(Iterator<JsonPatchOperation> iterator = operations.iterator(); iterator.hasNext(); jsonResult = operation.apply(jsonResult)) {
            operation = iterator.next();
        }
        return jsonResult;
    }

    public final String toString() {
        return operations.toString();
    }
}
