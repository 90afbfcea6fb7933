package com.belrovia.wealth.qengine.core.datastore.alipay.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored tick (a single trade) of a symbol at a date, raw and formatted.
 */
@DatabaseTable(tableName = "APQStockTicksItem")
public class APQStockTicksItem {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "amount")
    public String amount;

    @DatabaseField(columnName = "ask")
    public String ask;

    @DatabaseField(columnName = "bid")
    public String bid;

    @DatabaseField(columnName = "currentAmount")
    public String currentAmount;

    @DatabaseField(columnName = "currentVolume")
    public String currentVolume;

    @DatabaseField(columnName = "date")
    public Long date;

    @DatabaseField(columnName = "direction")
    public String direction;

    @DatabaseField(columnName = "formatAmount")
    public String formatAmount;

    @DatabaseField(columnName = "formatAsk")
    public String formatAsk;

    @DatabaseField(columnName = "formatBid")
    public String formatBid;

    @DatabaseField(columnName = "formatCurrentAmount")
    public String formatCurrentAmount;

    @DatabaseField(columnName = "formatCurrentVolume")
    public String formatCurrentVolume;

    @DatabaseField(columnName = "formatDate")
    public Long formatDate;

    @DatabaseField(columnName = "formatDirection")
    public String formatDirection;

    @DatabaseField(columnName = "formatPrice")
    public String formatPrice;

    @DatabaseField(columnName = "formatPriceAmplitude")
    public String formatPriceAmplitude;

    @DatabaseField(columnName = "formatSymbol")
    public String formatSymbol;

    @DatabaseField(columnName = "formatVolume")
    public String formatVolume;

    @DatabaseField(columnName = "price")
    public String price;

    @DatabaseField(columnName = "priceAmplitude")
    public String priceAmplitude;

    @DatabaseField(columnName = "symbol")
    public String symbol;

    @DatabaseField(columnName = "volume")
    public String volume;
}
