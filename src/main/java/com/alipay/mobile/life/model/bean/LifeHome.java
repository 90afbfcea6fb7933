package com.alipay.mobile.life.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The cached home page of a life account: publicData is the server's home result as JSON.
 */
@DatabaseTable(tableName = "life_home")
public class LifeHome {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String publicId;

    @DatabaseField
    public String publicData;

    @DatabaseField(index = true)
    public String userId;
}
