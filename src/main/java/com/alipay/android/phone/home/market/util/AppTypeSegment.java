package com.alipay.android.phone.home.market.util;

import java.util.Set;

/**
 * A segment (app type) of the app center's list: its stage, name and type, where its apps start
 * in the list, its tab position, and the ids of its apps.
 */
public class AppTypeSegment {
    public String stageCode;
    public String stageName;
    public String name;
    public String typeId;
    public int startIndex;
    public int position;
    public Set<String> appIds;
}
