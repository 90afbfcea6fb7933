package com.alipay.android.phone.globalsearch.hotword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One hot word of a space: its id, the ad's biz fields, and its positional fields (0 the title,
 * 1 the value, 2 the type, 3 the url), which the extras override by name.
 */
public class ResultItem {
    public String id;
    public String url;
    public String bizId;
    public String bizInfo;
    public Map<String, String> extras = new HashMap<String, String>();
    public List<String> fields = new ArrayList<String>();

    /** The positional field at index, or null when the item has fewer fields. */
    public String getField(int index) {
        return index >= 0 && index < fields.size() ? fields.get(index) : null;
    }

    public String getTitle() {
        return getField(0);
    }

    public String getValue() {
        return getField(1);
    }

    /** The word searched for when the hot word is clicked: its value, or its title without one. */
    public String getKeyword() {
        String value = getValue();
        return value != null ? value : getTitle();
    }
}
