package com.alipay.android.phone.globalsearch.api;

/**
 * One recent search hit as RecentSearchDatabase keeps it: the row it came from (table, prime
 * key and value), the keyword's signature, its type and group, and when it was saved.
 */
public class RecentModel {
    public String primeKey;
    public String primeValue;
    public String signedValue;
    public String type;
    public String tableName;
    public String shotFiled;
    public String groupKey;
    public String additionpKey;
    public String bizId;
    public String name;
    public String icon;
    public long saveTime;
}
