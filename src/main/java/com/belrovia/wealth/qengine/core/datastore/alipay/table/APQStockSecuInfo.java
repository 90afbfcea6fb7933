package com.belrovia.wealth.qengine.core.datastore.alipay.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored security description per symbol (market, names, type, listing), raw and formatted.
 */
@DatabaseTable(tableName = "APQStockSecuInfo")
public class APQStockSecuInfo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "currency")
    public String currency;

    @DatabaseField(columnName = "date")
    public Long date;

    @DatabaseField(columnName = "enName")
    public String enName;

    @DatabaseField(columnName = "exDividend")
    public Boolean exDividend;

    @DatabaseField(columnName = "exRights")
    public Boolean exRights;

    @DatabaseField(columnName = "fixedName")
    public String fixedName;

    @DatabaseField(columnName = "formatCurrency")
    public String formatCurrency;

    @DatabaseField(columnName = "formatDate")
    public Long formatDate;

    @DatabaseField(columnName = "formatEnName")
    public String formatEnName;

    @DatabaseField(columnName = "formatExDividend")
    public Boolean formatExDividend;

    @DatabaseField(columnName = "formatExRights")
    public Boolean formatExRights;

    @DatabaseField(columnName = "formatFixedName")
    public String formatFixedName;

    @DatabaseField(columnName = "formatFullName")
    public String formatFullName;

    @DatabaseField(columnName = "formatHand")
    public Integer formatHand;

    @DatabaseField(columnName = "formatListedFirstDate")
    public Long formatListedFirstDate;

    @DatabaseField(columnName = "formatListedStatus")
    public String formatListedStatus;

    @DatabaseField(columnName = "formatMarket")
    public String formatMarket;

    @DatabaseField(columnName = "formatName")
    public String formatName;

    @DatabaseField(columnName = "formatStockSymbolId")
    public String formatStockSymbolId;

    @DatabaseField(columnName = "formatSubType")
    public String formatSubType;

    @DatabaseField(columnName = "formatSymbol")
    public String formatSymbol;

    @DatabaseField(columnName = "formatType")
    public String formatType;

    @DatabaseField(columnName = "fullName")
    public String fullName;

    @DatabaseField(columnName = "hand")
    public Integer hand;

    @DatabaseField(columnName = "listedFirstDate")
    public Long listedFirstDate;

    @DatabaseField(columnName = "listedStatus")
    public String listedStatus;

    @DatabaseField(columnName = "market")
    public String market;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "stockSymbolId")
    public String stockSymbolId;

    @DatabaseField(columnName = "subType")
    public String subType;

    @DatabaseField(columnName = "symbol", unique = true)
    public String symbol;

    @DatabaseField(columnName = "type")
    public String type;
}
