package com.alipay.mobile.fortunealertsdk.dmanager.util.json.util;

/**
 * A JSON patch that can't be read or applied.
 */
public class JsonPatchException extends Exception {
    public JsonPatchException(String message) {
        super(message);
    }
}
