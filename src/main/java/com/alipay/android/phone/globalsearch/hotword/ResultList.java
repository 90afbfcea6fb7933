package com.alipay.android.phone.globalsearch.hotword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The hot words of one space code, with the fields the pages log with them.
 */
public class ResultList extends ArrayList<ResultItem> {
    public String desc;
    public String groupKey;
    public String recordKey;
    public String trackData;
    public Map<String, String> extra = new HashMap<String, String>();
    public Map<String, String> extras = extra;

    /** The item at index, or null outside the list. */
    public ResultItem getItem(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
