package com.alipay.mobile.tianyanadapter.logging.dau;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the daily-active table: an SPM id and when it was last seen.
 */
@DatabaseTable(tableName = "spm_info")
public class SpmInfo {

    @DatabaseField(id = true)
    public String spmId;

    @DatabaseField
    public long lastTime;
}
