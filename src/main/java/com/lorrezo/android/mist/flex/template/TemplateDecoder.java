package com.lorrezo.android.mist.flex.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

/**
 * Reads a template written by TemplateEncoder: json bytes, parsed again with TemplateParser.
 * Returns null for bytes that are no json object.
 */
public final class TemplateDecoder {

    private TemplateDecoder() {
    }

    public static TemplateObject decodeByte(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Object json = JSON.parse(new String(bytes, Charset.forName("UTF-8")));
        return json instanceof JSONObject ? new TemplateParser().parse((JSONObject) json, null, true) : null;
    }
}
