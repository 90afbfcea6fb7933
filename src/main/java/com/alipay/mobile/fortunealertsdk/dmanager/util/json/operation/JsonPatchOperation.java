package com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.path.JsonPointer;

/**
 * One operation of a JSON patch as the sync message carries it (op, path, value); the add,
 * remove and replace operations apply it. Setting the path parses it into jsonPath.
 */
public class JsonPatchOperation {
    public String op;
    public String path;
    public Object value;
    public JsonPointer jsonPath;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        this.jsonPath = path == null ? null : JsonPointer.parse(path);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Applies the operation to the document and returns the result; an operation of no known
     * kind leaves the document as it is.
     */
    public JSON apply(JSON inputJson) {
        return inputJson;
    }

    @Override
    public String toString() {
        return "{op=" + op + ", path=" + path + ", value=" + value + "}";
    }
}
