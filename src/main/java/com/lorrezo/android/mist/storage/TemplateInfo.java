package com.lorrezo.android.mist.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One downloaded template kept in a business's template database: the row's id is made by
 * MistDbHelper.generateId from the template id, its version and the client version.
 */
@DatabaseTable(tableName = "mist_template")
public class TemplateInfo {

    @DatabaseField(id = true, columnName = "id")
    public String id;

    @DatabaseField(columnName = "templateId", index = true)
    public String templateId;

    @DatabaseField(columnName = "version")
    public String version;

    @DatabaseField(columnName = "content")
    public String content;

    @DatabaseField(columnName = "clientVersion")
    public String clientVersion;

    @DatabaseField(columnName = "lastOperateTime")
    public long lastOperateTime;
}
