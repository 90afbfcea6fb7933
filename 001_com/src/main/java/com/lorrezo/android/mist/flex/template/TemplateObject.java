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

    /** The value under the key, or null. */
    public Object getValueAt(String key) {
        return get(key);
    }
}
