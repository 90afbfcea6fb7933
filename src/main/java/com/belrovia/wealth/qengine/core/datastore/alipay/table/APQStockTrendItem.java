package com.belrovia.wealth.qengine.core.datastore.alipay.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Symbol and date share the index name stock_trend_item_index, so they form one unique index and a
 * second row with the same pair is rejected.
 */
@DatabaseTable(tableName = "APQStockTrendItem")
public class APQStockTrendItem {

    // 列字段名
    public static final String COLUMN_SYMBOL = "symbol";
    /**
     * Column names are exposed as constants so code outside the class can use the same strings the
     * annotations use.
     */
    public static final String COLUMN_DATE = "date";

    // ID
    @DatabaseField(generatedId = true)
    public int id;

    // symbol
    @DatabaseField(columnName = COLUMN_SYMBOL, uniqueIndexName = "stock_trend_item_index")
    public String symbol;

    // 日期
    @DatabaseField(columnName = COLUMN_DATE, uniqueIndexName = "stock_trend_item_index", canBeNull = false)
    public Long date;

    // 价格
    @DatabaseField(columnName = "price")
    public String price;

    // 均价
    @DatabaseField(columnName = "avgPrice")
    public String avgPrice;

    // 昨收
    @DatabaseField(columnName = "lastClose")
    public String lastClose;

    // 成交量
    @DatabaseField(columnName = "volume")
    public String volume;

    // 股票状态
    @DatabaseField(columnName = "stockStatus")
    public String stockStatus;

    // 量显示方式
    @DatabaseField(columnName = "volShowType")
    public String volShowType;

    // 行情数据精度
    @DatabaseField(columnName = "dataAccuracy")
    public String dataAccuracy;

    // 数据时区
    @DatabaseField(columnName = "dataTimeZone")
    public String dataTimeZone;
}
