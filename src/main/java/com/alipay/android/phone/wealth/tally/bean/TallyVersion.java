/*
 * Holds one per-user version record in the ORMLite table "tallyversion". Each record has a month,
 * a change type that may not be null, a client version number, a server version number and a
 * creation time kept as a string. It has no logic beyond accessors, and ORMLite assigns the
 * generated id on insert.
 */
package com.alipay.android.phone.wealth.tally.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 记账版本
 */
@DatabaseTable(tableName = "tallyversion")
public class TallyVersion extends TallyDBTable implements Serializable {

    /**
     * Each constant equals its field name, which is ORMLite's default column name, so
     * CLIENTVERSION, SERVERVERSION and GMT_CREATE keep the underscore form of their fields.
     */
    public static final String ID = "id";
    public static final String USERID = "userId";
    public static final String MONTH = "month";
    public static final String CHANGETYPE = "changeType";
    public static final String CLIENTVERSION = "client_version";
    public static final String SERVERVERSION = "server_version";
    public static final String GMT_CREATE = "gmt_create";

    private static final long serialVersionUID = 1L;

    // 本地id，自增主键
    @DatabaseField(generatedId = true)
    private int id;

    // 内码
    @DatabaseField(canBeNull = false)
    private String userId;

    // 月份
    @DatabaseField
    private String month;

    // 修改类型
    @DatabaseField(canBeNull = false)
    private String changeType;

    // 本地版本号
    @DatabaseField
    private int client_version;

    // 服务端版本号
    @DatabaseField
    private int server_version;

    // 创建时间
    @DatabaseField
    private String gmt_create;

    public String getChangeType() {
        return changeType;
    }

    /**
     * Both version numbers are plain ints, so a record whose versions were never set reads back 0
     * for each.
     */
    public int getClient_version() {
        return client_version;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public int getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

    public int getServer_version() {
        return server_version;
    }

    public String getUserId() {
        return userId;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setClient_version(int client_version) {
        this.client_version = client_version;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setServer_version(int server_version) {
        this.server_version = server_version;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Month and creation time are left out of this text.
        return "id=" + id + ", userId=" + userId + ", type=" + changeType + ", client_version=" + client_version
                + ", server_version=" + server_version;
    }
}
