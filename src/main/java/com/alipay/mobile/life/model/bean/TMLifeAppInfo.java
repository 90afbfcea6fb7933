/*
 * Describes one row of the tm_life_app_info table: a service account's id, name, logo and message
 * note type, its follow time, and flags for followed, belonging to the user and pinned to the top,
 * all scoped by userId. ORMLite maps each @DatabaseField to a column named after the field. The
 * string constants repeat those names so query code can name columns without literal strings.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务号信息保存实体。
 */
@DatabaseTable(tableName = "tm_life_app_info")
public class TMLifeAppInfo {

    /**
     * Filled in by the database on insert, so a new instance holds 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String publicId;

    @DatabaseField
    public String publicName;

    @DatabaseField
    public String msgNoteType;

    @DatabaseField
    public long gmtFollowTime;

    @DatabaseField
    public boolean followed;

    @DatabaseField
    public String logoUrl;

    @DatabaseField
    public boolean appBelongCuser;

    @DatabaseField
    public boolean top = false;

    @DatabaseField(encryption = true)
    public String userId;

    /**
     * Column names for queries. IS_MY_APP and FOLLOW_TIME point at appBelongCuser and
     * gmtFollowTime even though their names differ.
     */
    public static final String ID = "id";
    public static final String PUBLIC_ID = "publicId";
    public static final String IS_MY_APP = "appBelongCuser";
    public static final String FOLLOW_TIME = "gmtFollowTime";
    public static final String TOP = "top";
    public static final String USER_ID = "userId";

    /**
     * The guarded statement never runs because Boolean.FALSE unboxes to false, so top starts false
     * and every other field keeps its Java default.
     */
    public TMLifeAppInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "TMLifeAppInfo{" +
                "id=" + id +
                ", publicId='" + publicId + '\'' +
                ", publicName='" + publicName + '\'' +
                ", msgNoteType='" + msgNoteType + '\'' +
                ", gmtFollowTime=" + gmtFollowTime +
                ", followed=" + followed +
                ", logoUrl='" + logoUrl + '\'' +
                ", appBelongCuser=" + appBelongCuser +
                ", top=" + top +
                ", userId='" + userId + '\'' +
                '}';
    }
}
