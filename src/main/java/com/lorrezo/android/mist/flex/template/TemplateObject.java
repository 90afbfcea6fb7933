package com.lorrezo.android.mist.flex.template;

import java.util.HashMap;
import java.util.Map;

/**
 * A template's object: its keys and values (strings, numbers, expressions, nested objects and
 * arrays), in a map.
 */
public class TemplateObject extends HashMap<String, Object> implements TemplateElement {

    public TemplateObject() {
    }

    public TemplateObject(Map<String, Object> map) {
        super(map);
    }

    /** Whether a value (at any depth) is an expression to work out. */
    public boolean containsExpressions() {
        return hasExpressions(values());
    }

    public static boolean hasExpressions(java.util.Collection<?> values) {
        for (Object value : values) {
            if (value instanceof com.lorrezo.android.mist.core.expression.ExpressionNode
                    || (value instanceof TemplateObject && ((TemplateObject) value).containsExpressions())
                    || (value instanceof TemplateObjectArray && hasExpressions((TemplateObjectArray) value))) {
                return true;
            }
        }
        return false;
    }

    /** The value under the key, or null. */
    public Object getValueAt(String key) {
        return get(key);
    }
}
