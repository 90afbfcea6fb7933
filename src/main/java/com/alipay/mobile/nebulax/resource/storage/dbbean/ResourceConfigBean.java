package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** DataBase Bean for the resource module's configuration: one value for each key. */
@DatabaseTable(tableName = "nebulax_resource_config_table")
public class ResourceConfigBean {

    @DatabaseField(id = true, columnName = "config_key")
    private String configKey;

    @DatabaseField(columnName = "config_value")
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
