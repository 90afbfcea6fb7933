package com.alipay.android.phone.discovery.o2o.search.model;

import com.lorrezo.android.block.IDelegateData;

/** The title row over a group of search results, in its text and background colours. */
public class GroupNameData implements IDelegateData {
    public int color;
    public String groupId;
    public CharSequence title;
    public int titleBg;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
