/*
 * Describes one row of tm_life_home_info, which stores a service account's home page data as one
 * homeInfo string for each pair of publicId and userId. The constants name the publicId, homeInfo
 * and userId columns for queries. There is no constant for id.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务号主页信息保存实体
 *
 */

@DatabaseTable(tableName ="tm_life_home_info")
public class TMLifeHomeInfo {

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String publicId;

    @DatabaseField(encryption = true)
    public String homeInfo;

    @DatabaseField(encryption = true)
    public String userId;

    public static final String PUBLIC_ID = "publicId";
    public static final String HOME_INFO = "homeInfo";
    public static final String USER_ID = "userId";

    public TMLifeHomeInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "TMLifeHomeInfo{" +
                "id=" + id +
                ", publicId='" + publicId + '\'' +
                ", homeInfo='" + homeInfo + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
