/*
 * Describes one row of tm_life_setting_info, which holds a service account's settings as one
 * settingInfo string for a pair of publicId and userId. Unlike the other beans here, publicId is
 * also flagged encryption = true, alongside settingInfo and userId.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务号设置信息保存实体
 *
 */

@DatabaseTable(tableName ="tm_life_setting_info")
public class TMLifeSettingInfo {

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 当前聊天的服务号id
     */
    @DatabaseField(encryption = true)
    public String publicId;

    /**
     * 服务号的设置信息
     */
    @DatabaseField(encryption = true)
    public String settingInfo;

    @DatabaseField(encryption = true)
    public String userId;

    public static final String PUBLIC_ID = "publicId";
    public static final String SETTING_INFO = "settingInfo";
    public static final String USER_ID = "userId";

    /**
     * The body has no runtime effect: Boolean.FALSE unboxes to false, so the guarded statement is
     * skipped.
     */
    public TMLifeSettingInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "TMLifeSettingInfo{" +
                "id=" + id +
                ", publicId='" + publicId + '\'' +
                ", settingInfo='" + settingInfo + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
