package com.belrovia.wealth.qengine.core.datastore.alipay.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored set of extra indicators per symbol, kept as the JSON the server sent, stamped with the time of its request.
 */
@DatabaseTable(tableName = "APQStockSnapshotExt")
public class APQStockSnapshotExt {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "jsonData")
    public String jsonData;

    @DatabaseField(columnName = "symbol", unique = true)
    public String symbol;

    @DatabaseField(columnName = "timeStamp")
    public Long timeStamp;
}
