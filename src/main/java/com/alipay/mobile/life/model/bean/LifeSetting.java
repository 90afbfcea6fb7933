package com.alipay.mobile.life.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The cached settings of a life account: settingData is the server's setting result as JSON.
 */
@DatabaseTable(tableName = "life_setting")
public class LifeSetting {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String publicId;

    @DatabaseField
    public String settingData;

    @DatabaseField(index = true)
    public String userId;
}
