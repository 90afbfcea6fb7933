/*
 * Mutable usage counter for one record, identified by index, database, table and primary key,
 * holding a hit count, last-access time and a reset flag.
 */
package com.alipay.android.phone.mobilesearch.model;

public class HeatModel {

    private String dbName;

    private String indexName;

    private String pkey;

    private boolean isReset;

    private int count;

    private long lastTime;

    private String tableName;



    /**
     * A new instance counts as one fresh hit: count is 1, isReset is false, and lastTime is the
     * current wall-clock time in milliseconds.
     */
    public HeatModel(String indexName, String dbName, String tableName, String pkey) {
        this.indexName = indexName;
        this.dbName = dbName;
        this.tableName = tableName;
        this.pkey = pkey;
        this.setIsReset(false);
        this.setCount(1);
        this.setLastTime(System.currentTimeMillis());
    }

    public int getCount() {
        return count;
    }

    public String getDbName() {
        return dbName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getPkey() {
        return pkey;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Accessor for indexName; unlike the other getters it has no get prefix.
     */
    public String indexName() {
        return indexName;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsReset(boolean isReset) {
        this.isReset = isReset;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

}
