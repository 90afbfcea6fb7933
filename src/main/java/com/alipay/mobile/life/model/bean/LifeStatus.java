/*
 * Records, for each public account and user pair, whether the user has unfollowed or unsubscribed,
 * in the life_status table with indexed publicId and userId columns.
 */
package com.alipay.mobile.life.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "life_status")
public class LifeStatus {
    /**
     * Column names reused by the DAO's where clauses.
     */
    public static final String PUBLIC_ID = "publicId";
    public static final String USER_ID = "userId";

    @DatabaseField(generatedId = true)
    public int id;//自增id

    @DatabaseField(columnName = PUBLIC_ID, index = true, encryption = true)
    public String publicId;

    @DatabaseField
    public boolean unFollow;

    @DatabaseField
    public boolean unSubscribe;

    @DatabaseField(columnName = USER_ID, index = true, encryption = true)
    public String userId;
}
