package com.lorrezo.android.mist.flex.template;

import java.util.ArrayList;

/**
 * A template's array: its items (strings, numbers, expressions, nested objects and arrays) in a
 * list.
 */
public class TemplateObjectArray extends ArrayList<Object> implements TemplateElement {

    /** The item at the index, or null past the end. */
    public Object getValueAt(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
