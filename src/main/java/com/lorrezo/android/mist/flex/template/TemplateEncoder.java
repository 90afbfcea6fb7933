package com.lorrezo.android.mist.flex.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.HybridExpressionStringNode;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes a parsed template back as json bytes (UTF-8), each expression as "${...}" of its source,
 * so TemplateDecoder can read it back.
 */
public final class TemplateEncoder {

    private TemplateEncoder() {
    }

    public static byte[] encodeBytes(TemplateObject template) {
        return JSON.toJSONString(toJson(template)).getBytes(Charset.forName("UTF-8"));
    }

    static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return object;
        }
        if (value instanceof TemplateObjectArray) {
            JSONArray array = new JSONArray();
            for (Object item : (TemplateObjectArray) value) {
                array.add(toJson(item));
            }
            return array;
        }
        if (value instanceof HybridExpressionStringNode) {
            StringBuilder sb = new StringBuilder();
            for (Object section : ((HybridExpressionStringNode) value).sections) {
                if (section instanceof ExpressionNode) {
                    sb.append("${").append(section).append('}');
                } else {
                    sb.append(section);
                }
            }
            return sb.toString();
        }
        if (value instanceof ExpressionNode) {
            return "${" + value + "}";
        }
        return value;
    }
}
