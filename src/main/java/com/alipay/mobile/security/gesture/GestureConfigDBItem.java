package com.alipay.mobile.security.gesture;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the gesture config table: the (encrypted) user id, which keys the row so that
 * createOrUpdate replaces a user's config, and the (encrypted) UserGestureData JSON.
 */
@DatabaseTable(tableName = "hrdyutr")
public class GestureConfigDBItem {

    @DatabaseField(id = true, columnName = "udrtif")
    private String udrtif;

    @DatabaseField(columnName = "data")
    private String data;

    public String getUdrtif() {
        return udrtif;
    }

    public void setUdrtif(String udrtif) {
        this.udrtif = udrtif;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
