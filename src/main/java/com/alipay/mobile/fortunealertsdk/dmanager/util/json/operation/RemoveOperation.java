/*
 * Applies a JSON Patch style "remove" to a fastjson tree in place. It resolves the pointer's
 * parent container and deletes the child named by the last token. Object keys must already exist
 * and array indexes must land on an element, or JsonPatchException is thrown. A root pointer
 * removes the whole document and returns null.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.IndexPathToken;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.PathNode;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.QueryPathToken;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchException;

import lombok.SneakyThrows;

public final class RemoveOperation extends JsonPatchOperation {

    public RemoveOperation() {
        this.op = "remove";
    }

    /**
     * Copies path, value and jsonPath from a generic operation but always sets op to "remove".
     */
    public RemoveOperation(JsonPatchOperation jsonPatchOperation) {
        this.op = "remove";
        this.path = jsonPatchOperation.path;
        this.value = jsonPatchOperation.value;
        this.jsonPath = jsonPatchOperation.jsonPath;
    }

    @SneakyThrows
    @Override
    public final JSON apply(JSON inputJson) {
        if (jsonPath == null) {
            throw new JsonPatchException("removeOperation apply,jsonpath is null");
        }
        // A null return stands for the emptied document; the input is not checked on this path.
        if (jsonPath.isRoot()) {
            return null;
        }
        if (inputJson == null) {
            throw new JsonPatchException("removeOperation apply,empty jsonNode");
        }
        Object parentNode = jsonPath.parent().resolve(inputJson);
        if (parentNode == null) {
            throw new JsonPatchException("removeOperation apply,cannot find parentNode from this path");
        }
        if (parentNode instanceof JSONObject) {
            JSONObject object = (JSONObject) parentNode;
            String key = jsonPath.lastToken().key;
            // Unlike add, a missing key is an error rather than a silent no-op.
            if (!object.containsKey(key)) {
                throw new JsonPatchException("removeOperation apply,cannot remove unexisted key from jsonobject");
            }
            object.remove(key);
        } else if (parentNode instanceof JSONArray) {
            JSONArray array = (JSONArray) parentNode;
            int index = -1;
            PathNode pathNode = jsonPath.lastToken();
            if (pathNode instanceof IndexPathToken) {
                index = ((IndexPathToken) pathNode).index;
            } else if (pathNode instanceof QueryPathToken) {
                // There is no "-" branch here, so an append token keeps index at -1 and is
                // rejected below.
                index = ((QueryPathToken) pathNode).findMatchingIndex(array);
            }
            // The valid range is 0 to size-1: for a 3-element array, index 3 throws here.
            if (index < 0 || index >= array.size()) {
                throw new JsonPatchException("remove from jsonArray,IndexOutOfBounds, index=" + index
                        + ",array size=" + array.size());
            }
            // index is a primitive int, so List.remove(int) removes by position rather than
            // searching for an equal value.
            array.remove(index);
        }
        // A parent that is neither an object nor an array is left untouched, and the input is
        // returned as is.
        return inputJson;
    }
}
