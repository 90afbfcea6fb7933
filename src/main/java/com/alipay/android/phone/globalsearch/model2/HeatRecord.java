package com.alipay.android.phone.globalsearch.model2;

/**
 * How often and when a user last opened one result (userPkey) of one index table (tableHash), as
 * the use heat table keeps it; the sorters weigh results by it.
 */
public class HeatRecord {
    public int tableHash;
    public String userPkey;
    public int heatCount;
    public long lastTime;
}
