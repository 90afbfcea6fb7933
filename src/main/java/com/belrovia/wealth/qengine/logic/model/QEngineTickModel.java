package com.belrovia.wealth.qengine.logic.model;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTicksItem;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;

/**
 * One tick (a single trade) of a symbol: each value raw and formatted (the format* fields),
 * built from the server's TickPB or from a cached APQStockTicksItem.
 */
public class QEngineTickModel extends QEngineBaseModel implements Comparable<QEngineTickModel> {

    public String symbol;
    public String formatSymbol;
    public long date;
    public long formatDate;
    public String price;
    public String formatPrice;
    public String volume;
    public String formatVolume;
    public String amount;
    public String formatAmount;
    public String currentVolume;
    public String formatCurrentVolume;
    public String currentAmount;
    public String formatCurrentAmount;
    public String bid;
    public String formatBid;
    public String ask;
    public String formatAsk;
    public String direction;
    public String formatDirection;
    public String priceAmplitude;
    public String formatPriceAmplitude;

    public QEngineTickModel() {
    }

    /**
     * Copies the cached row as stored; a null row gives an empty model.
     */
    public QEngineTickModel(APQStockTicksItem item) {
        if (item != null) {
            symbol = item.symbol;
            formatSymbol = item.formatSymbol;
            date = item.date == null ? 0 : item.date;
            formatDate = item.formatDate == null ? 0 : item.formatDate;
            price = item.price;
            formatPrice = item.formatPrice;
            volume = item.volume;
            formatVolume = item.formatVolume;
            amount = item.amount;
            formatAmount = item.formatAmount;
            currentVolume = item.currentVolume;
            formatCurrentVolume = item.formatCurrentVolume;
            currentAmount = item.currentAmount;
            formatCurrentAmount = item.formatCurrentAmount;
            bid = item.bid;
            formatBid = item.formatBid;
            ask = item.ask;
            formatAsk = item.formatAsk;
            direction = item.direction;
            formatDirection = item.formatDirection;
            priceAmplitude = item.priceAmplitude;
            formatPriceAmplitude = item.formatPriceAmplitude;
        }
    }

    /**
     * The symbol is kept as sent; every other value goes through the engine's number formatting,
     * element 0 raw and element 1 formatted, as the tick cache stores them.
     */
    public QEngineTickModel(TickPB tickPB) {
        if (tickPB != null) {
            symbol = tickPB.symbol;
            formatSymbol = tickPB.symbol;
            date = tickPB.date == null ? 0 : tickPB.date;
            formatDate = date;
            String[] format;
            format = QEngineConstants.getFormatNumberStringArray(tickPB.price);
            price = format[0];
            formatPrice = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.volume);
            volume = format[0];
            formatVolume = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.amount);
            amount = format[0];
            formatAmount = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.currentVolume);
            currentVolume = format[0];
            formatCurrentVolume = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.currentAmount);
            currentAmount = format[0];
            formatCurrentAmount = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.bid);
            bid = format[0];
            formatBid = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.ask);
            ask = format[0];
            formatAsk = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.direction);
            direction = format[0];
            formatDirection = format[1];
            format = QEngineConstants.getFormatNumberStringArray(tickPB.priceAmplitude);
            priceAmplitude = format[0];
            formatPriceAmplitude = format[1];
        }
    }

    /**
     * Newest first: a tick with a later date sorts before an earlier one, so a sorted list starts
     * with the latest tick.
     */
    @Override
    public int compareTo(QEngineTickModel other) {
        return Long.compare(other.date, date);
    }
}
