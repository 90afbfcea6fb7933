/*
 * Applies a JSON Patch style "add" to a fastjson tree in place. It resolves the pointer's parent()
 * to find the container, and lastToken() names the slot to write into. Objects get the key set or
 * overwritten. Arrays get an insert at an index taken from a numeric token, from a query token, or
 * from "-". A root pointer returns the parsed value in place of the whole document.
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

public final class AddOperation extends JsonPatchOperation {

    public AddOperation() {
        this.op = "add";
    }

    /**
     * Copies path, value and jsonPath from a generic operation but always sets op to "add",
     * whatever op the source held.
     */
    public AddOperation(JsonPatchOperation jsonPatchOperation) {
        this.op = "add";
        this.path = jsonPatchOperation.path;
        this.value = jsonPatchOperation.value;
        this.jsonPath = jsonPatchOperation.jsonPath;
    }

    @SneakyThrows
    @Override
    public final JSON apply(JSON inputJson) {
        if (value == null) {
            throw new JsonPatchException("addoperation apply,cannot add null to json");
        }
        if (jsonPath == null) {
            throw new JsonPatchException("addoperation apply,jsonpath is null");
        }
        // With an empty pointer the input is never read, even when null, so this check must come
        // before the null-input check.
        if (jsonPath.isRoot()) {
            return JsonPatchUtils.parseJson(value);
        }
        if (inputJson == null) {
            throw new JsonPatchException("addoperation apply,empty jsonNode");
        }
        Object parentNode = jsonPath.parent().resolve(inputJson);
        if (parentNode == null) {
            throw new JsonPatchException("addoperation apply,cannot find parentNode from this path");
        }
        // An existing key is overwritten rather than rejected.
        if (parentNode instanceof JSONObject) {
            ((JSONObject) parentNode).put(jsonPath.lastToken().key, value);
        } else if (parentNode instanceof JSONArray) {
            JSONArray array = (JSONArray) parentNode;
            int index = -1;
            PathNode pathNode = jsonPath.lastToken();
            if (pathNode instanceof IndexPathToken) {
                index = ((IndexPathToken) pathNode).index;
            } else if (pathNode instanceof QueryPathToken) {
                index = ((QueryPathToken) pathNode).findMatchingIndex(array);
            } else if ("-".equals(pathNode.key)) {
                index = array.size();
            }
            // inserting at size() appends
            if (index < 0 || index > array.size()) {
                // The valid range is 0 to size inclusive: for a 3-element array, index 3 appends
                // and index 4 throws.
                throw new JsonPatchException("insert to jsonArray,IndexOutOfBounds, index=" + index
                        + ",array size=" + array.size());
            }
            array.add(index, value);
        }
        // A parent that is neither an object nor an array is left untouched, and the input comes
        // back unchanged.
        return inputJson;
    }

}
