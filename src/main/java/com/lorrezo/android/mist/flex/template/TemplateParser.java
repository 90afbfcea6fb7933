package com.lorrezo.android.mist.flex.template;

import com.alibaba.fastjson.JSONArray;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.HybridExpressionStringNode;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Turns a template's json into its parsed form: objects into TemplateObjects, arrays into
 * TemplateObjectArrays, and strings with "${...}" in them into expressions (a string that is one
 * "${...}" becomes that expression; text around expressions becomes a HybridExpressionStringNode).
 */
public class TemplateParser {

    /**
     * Parses a layout object.
     *
     * @param into            the object to put the parsed keys into, or null for a new one
     * @param parseExpression false keeps "${...}" strings as they are
     */
    public TemplateObject parse(Map<String, Object> layout, TemplateObject into, boolean parseExpression) {
        TemplateObject result = into != null ? into : new TemplateObject();
        if (layout != null) {
            for (Map.Entry<String, Object> entry : layout.entrySet()) {
                result.put(entry.getKey(), parseElement(entry.getValue(), parseExpression));
            }
        }
        return result;
    }

    public Object parseTemplateElement(Object element) {
        return parseElement(element, true);
    }

    @SuppressWarnings("unchecked")
    private Object parseElement(Object element, boolean parseExpression) {
        if (element instanceof TemplateObject || element instanceof TemplateObjectArray) {
            return element;
        }
        if (element instanceof Map) {
            return parse((Map<String, Object>) element, null, parseExpression);
        }
        if (element instanceof List || element instanceof JSONArray) {
            TemplateObjectArray array = new TemplateObjectArray();
            for (Object item : (List) element) {
                array.add(parseElement(item, parseExpression));
            }
            return array;
        }
        if (element instanceof String && parseExpression) {
            return parseString((String) element);
        }
        return element;
    }

    /** The string, an expression, or a HybridExpressionStringNode of text and expressions. */
    public static Object parseString(String text) {
        int open = text.indexOf("${");
        if (open < 0) {
            return text;
        }
        HybridExpressionStringNode hybrid = new HybridExpressionStringNode();
        int pos = 0;
        while (open >= 0) {
            int close = text.indexOf('}', open + 2);
            if (close < 0) {
                break;
            }
            if (open > pos) {
                hybrid.sections.add(text.substring(pos, open));
            }
            String code = text.substring(open + 2, close);
            ExpressionNode node = code.trim().isEmpty() ? null : ExpressionParser.parse(code);
            if (node == null) {
                ExpressionContext.getLogger().log(Log.ERROR, "bad expression in template: " + text, null);
                hybrid.sections.add(text.substring(open, close + 1));
            } else {
                hybrid.sections.add(node);
            }
            pos = close + 1;
            open = text.indexOf("${", pos);
        }
        if (pos < text.length()) {
            hybrid.sections.add(text.substring(pos));
        }
        if (hybrid.sections.size() == 1 && hybrid.sections.get(0) instanceof ExpressionNode) {
            return hybrid.sections.get(0);
        }
        return hybrid;
    }
}
