/*
 * Describes one row of tm_life_sys_msg, a system notification about a service account. A row
 * records when it happened (bTime), its summary, business type, message type and operation, a
 * brief text, the acting user's id, name and avatar, and a read flag. Only userId carries the
 * encryption flag, and the other columns are plain. The constants name the columns used for
 * lookups, plus two values that bizType and mType can take.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏系统消息的记录bean类。
 *
 */

@DatabaseTable(tableName ="tm_life_sys_msg")
public class TMLifeSysMsg {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String publicId;

    @DatabaseField
    public long bTime;

    @DatabaseField
    public String mSum;

    @DatabaseField
    public String bizType;

    @DatabaseField
    public String mType;

    @DatabaseField
    public String operationType;

    @DatabaseField
    public String brief;

    @DatabaseField
    public String actionUserId;

    @DatabaseField
    public String actionUserName;

    @DatabaseField
    public String actionUserAvatar;

    /**
     * Starts false, so a new notification counts as unread until it is marked.
     */
    @DatabaseField
    public boolean read;

    @DatabaseField(encryption = true)
    public String userId;


    /**
     * Column names for id, publicId, bTime, read and userId. The other columns have no constant
     * here.
     */
    public static final String ID = "id";
    public static final String PUBLIC_ID = "publicId";
    public static final String B_TIME = "bTime";
    public static final String READ = "read";
    public static final String USER_ID = "userId";


    public static final String M_TYPE_TEXT = "text";

    /** 系统消息中的biz_type 为“PRAISE”代表点赞*/
    public static final String BIZ_TYPE_PRAISE = "PRAISE";

    /**
     * The guarded statement never runs, so read stays false and the other fields keep their
     * defaults.
     */
    public TMLifeSysMsg() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "TMLifeSysMsg{" +
                "id=" + id +
                ", publicId='" + publicId + '\'' +
                ", bTime=" + bTime +
                ", mSum='" + mSum + '\'' +
                ", bizType='" + bizType + '\'' +
                ", mType='" + mType + '\'' +
                ", operationType='" + operationType + '\'' +
                ", brief='" + brief + '\'' +
                ", actionUserId='" + actionUserId + '\'' +
                ", actionUserName='" + actionUserName + '\'' +
                ", actionUserAvatar='" + actionUserAvatar + '\'' +
                ", read=" + read +
                ", userId='" + userId + '\'' +
                '}';
    }
}
