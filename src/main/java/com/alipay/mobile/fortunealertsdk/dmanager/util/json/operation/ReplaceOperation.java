/*
 * Applies a JSON Patch style "replace" to a fastjson tree in place. It resolves the pointer's
 * parent container and overwrites the child named by the last token. Unlike add, the target must
 * already exist: a missing object key or an array index outside the current elements throws
 * JsonPatchException. A root pointer returns the parsed value as the new document.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.IndexPathToken;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.PathNode;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.QueryPathToken;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchException;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchUtils;

import lombok.SneakyThrows;

public final class ReplaceOperation extends JsonPatchOperation {

    public ReplaceOperation() {
        this.op = "replace";
    }

    /**
     * Copies path, value and jsonPath from a generic operation but always sets op to "replace".
     */
    public ReplaceOperation(JsonPatchOperation jsonPatchOperation) {
        this.op = "replace";
        this.path = jsonPatchOperation.path;
        this.value = jsonPatchOperation.value;
        this.jsonPath = jsonPatchOperation.jsonPath;
    }

    @SneakyThrows
    @Override
    public final JSON apply(JSON inputJson) {
        if (value == null) {
            throw new JsonPatchException("replaceOperation apply,cannot add null to json");
        }
        if (jsonPath == null) {
            throw new JsonPatchException("replaceOperation apply,jsonpath is null");
        }
        // An empty pointer swaps out the whole document, and the input is never read, even when
        // null.
        if (jsonPath.isRoot()) {
            return JsonPatchUtils.parseJson(value);
        }
        if (inputJson == null) {
            throw new JsonPatchException("replaceOperation apply,empty jsonNode");
        }
        Object parentNode = jsonPath.parent().resolve(inputJson);
        if (parentNode == null) {
            throw new JsonPatchException("replaceOperation apply,cannot find parentNode from this path");
        }
        if (parentNode instanceof JSONObject) {
            JSONObject object = (JSONObject) parentNode;
            String key = jsonPath.lastToken().key;
            // An absent key is rejected here, whereas add would insert it.
            if (!object.containsKey(key)) {
                throw new JsonPatchException("replaceOperation apply,cannot replace unexisted key from jsonobject");
            }
            object.put(key, value);
        } else if (parentNode instanceof JSONArray) {
            JSONArray array = (JSONArray) parentNode;
            int index = -1;
            PathNode pathNode = jsonPath.lastToken();
            if (pathNode instanceof IndexPathToken) {
                index = ((IndexPathToken) pathNode).index;
            } else if (pathNode instanceof QueryPathToken) {
                index = ((QueryPathToken) pathNode).findMatchingIndex(array);
            }
            // The valid range is 0 to size-1: on a 3-element array, index 3 throws here, while add
            // would append at that index.
            if (index < 0 || index >= array.size()) {
                throw new JsonPatchException("set to jsonArray,IndexOutOfBounds, index=" + index
                        + ",array size=" + array.size());
            }
            // set overwrites in place, so the array length stays the same.
            array.set(index, value);
        }
        // A parent that is neither an object nor an array is left untouched, and the input comes
        // back unchanged.
        return inputJson;
    }

}
