/*
 * Holds one stock quotation as public fields, most of them paired as a raw value and a twin
 * prefixed with format. It is filled in one of two ways. From a QuotationPB, initValue passes each
 * string field through QEngineConstants.getFormatNumberStringArray and stores element 0 as the raw
 * value and element 1 as the format value. From an APQStockSnapshot, every field, format ones
 * included, is copied unchanged. The long and int fields skip the helper, and their format twin is
 * set equal to the raw value; a null source in either constructor leaves every field at its Java
 * default.
 */
package com.belrovia.wealth.qengine.logic.model;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshot;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;

/**
 * Raw and format fields are set side by side in both initValue and the snapshot constructor, so
 * adding a field means adding its assignment pair in both places or the two construction paths
 * will disagree.
 */
public class QEngineQuotationModel extends QEngineBaseModel {

    public String symbol;

    public String formatSymbol;

    public String name;

    public String formatName;

    public String timeZone;

    public String formatTimeZone;

    /**
     * Both stay 0 when built from a QuotationPB whose date is null, because initValue skips the
     * assignment rather than writing a default.
     */
    public long date;
    public long formatDate;

    public String lastClose;

    public String formatLastClose;

    public String avgVolume;

    public String formatAvgVolume;

    public String open;

    public String formatOpen;

    public String high;

    public String formatHigh;

    public String low;

    public String formatLow;

    public String price;

    public String formatPrice;

    public String close;

    public String formatClose;

    public String amount;

    public String formatAmount;

    public String volume;

    public String formatVolume;

    public String priceChangeAmount;

    public String formatPriceChangeAmount;

    public String priceChangePercent;

    public String formatPriceChangePercent;

    public String tradingStatus;

    public String formatTradingStatus;

    public String tradingStatusNotice;

    public String formatTradingStatusNotice;

    public String currentTradingStatus;

    public String formatCurrentTradingStatus;

    public String currentTradingStatusNotice;

    public String formatCurrentTradingStatusNotice;

    public String iopv;

    public String formatIopv;

    public String iopvTm1;

    public String formatIopvTm1;

    public String weightAvrgPrice;

    public String formatWeightAvrgPrice;

    public String lastAvrgPrice;

    public String formatLastAvrgPrice;

    public String positionAmount;

    public String formatPositionAmount;

    public String upPrice;

    public String formatUpPrice;

    public String downPrice;

    public String formatDownPrice;

    public String suspensionStatus;

    public String formatSuspensionStatus;

    public String stockId;

    public String formatStockId;

    public String prePostMarketStatus;

    public String formatPrePostMarketStatus;

    public String prePostMarketPrice;

    public String formatPrePostMarketPrice;

    public String prePostMarketPriceChange;

    public String formatPrePostMarketPriceChange;

    public String prePostMarketChangeRatio;

    public String formatPrePostMarketChangeRatio;

    /**
     * From a QuotationPB a null status becomes 0, so a 0 here cannot be told apart from a status
     * that was really sent as 0.
     */
    public int prePostMarketChangeStatus;

    public int formatPrePostMarketChangeStatus;

    public int priceChangeStatus;

    public int formatPriceChangeStatus;

    /**
     * Stays 0 when the QuotationPB value is null, since that branch has no else.
     */
    public long prePostTradeDate;

    public long formatPrePostTradeDate;

    /**
     * The only field without a format twin; both constructors set it once and nothing else writes
     * to it.
     */
    public long openMarketDate;

    /**
     * Leaves every field at its default: null for strings, 0 for the long and int fields.
     */
    public QEngineQuotationModel() {

    }

    /**
     * A null quotationPB gives the same empty model as the no-arg constructor instead of throwing,
     * and initValue relies on this check because it dereferences its argument without one.
     */
    public QEngineQuotationModel(QuotationPB quotationPB) {
        if (quotationPB != null) {
            initValue(quotationPB);
        }
    }

    /**
     * No formatting happens on this path: format fields take whatever the snapshot already holds,
     * so they match the QuotationPB path only if the snapshot was filled the same way; a null
     * snapshot yields an empty model.
     */
    public QEngineQuotationModel(APQStockSnapshot quotationPO) {
        if (quotationPO != null) {
            symbol = quotationPO.symbol;
            formatSymbol = quotationPO.formatSymbol;
            name = quotationPO.name;
            formatName = quotationPO.formatName;
            timeZone = quotationPO.timeZone;
            formatTimeZone = quotationPO.formatTimeZone;
            date = quotationPO.date;
            formatDate = quotationPO.formatDate;
            lastClose = quotationPO.lastClose;
            formatLastClose = quotationPO.formatLastClose;
            avgVolume = quotationPO.avgVolume;
            formatAvgVolume = quotationPO.formatAvgVolume;
            open = quotationPO.open;
            formatOpen = quotationPO.formatOpen;
            high = quotationPO.high;
            formatHigh = quotationPO.formatHigh;
            low = quotationPO.low;
            formatLow = quotationPO.formatLow;
            price = quotationPO.price;
            formatPrice = quotationPO.formatPrice;
            close = quotationPO.close;
            formatClose = quotationPO.formatClose;
            amount = quotationPO.amount;
            formatAmount = quotationPO.formatAmount;
            volume = quotationPO.volume;
            formatVolume = quotationPO.formatVolume;
            priceChangeAmount = quotationPO.priceChangeAmount;
            formatPriceChangeAmount = quotationPO.formatPriceChangeAmount;
            priceChangePercent = quotationPO.priceChangePercent;
            formatPriceChangePercent = quotationPO.formatPriceChangePercent;
            tradingStatus = quotationPO.tradingStatus;
            formatTradingStatus = quotationPO.formatTradingStatus;
            tradingStatusNotice = quotationPO.tradingStatusNotice;
            formatTradingStatusNotice = quotationPO.formatTradingStatusNotice;
            currentTradingStatus = quotationPO.currentTradingStatus;
            formatCurrentTradingStatus = quotationPO.formatCurrentTradingStatus;
            currentTradingStatusNotice = quotationPO.currentTradingStatusNotice;
            formatCurrentTradingStatusNotice = quotationPO.formatCurrentTradingStatusNotice;
            iopv = quotationPO.iopv;
            formatIopv = quotationPO.formatIopv;
            iopvTm1 = quotationPO.iopvTm1;
            formatIopvTm1 = quotationPO.formatIopvTm1;
            weightAvrgPrice = quotationPO.weightAvrgPrice;
            formatWeightAvrgPrice = quotationPO.formatWeightAvrgPrice;
            lastAvrgPrice = quotationPO.lastAvrgPrice;
            formatLastAvrgPrice = quotationPO.formatLastAvrgPrice;
            positionAmount = quotationPO.positionAmount;
            formatPositionAmount = quotationPO.formatPositionAmount;
            upPrice = quotationPO.upPrice;
            formatUpPrice = quotationPO.formatUpPrice;
            downPrice = quotationPO.downPrice;
            formatDownPrice = quotationPO.formatDownPrice;
            suspensionStatus = quotationPO.suspensionStatus;
            formatSuspensionStatus = quotationPO.formatSuspensionStatus;
            stockId = quotationPO.stockId;
            formatStockId = quotationPO.formatStockId;
            prePostMarketStatus = quotationPO.prePostMarketStatus;
            formatPrePostMarketStatus = quotationPO.formatPrePostMarketStatus;
            prePostMarketPrice = quotationPO.prePostMarketPrice;
            formatPrePostMarketPrice = quotationPO.formatPrePostMarketPrice;
            prePostMarketPriceChange = quotationPO.prePostMarketPriceChange;
            formatPrePostMarketPriceChange = quotationPO.formatPrePostMarketPriceChange;
            prePostMarketChangeRatio = quotationPO.prePostMarketChangeRatio;
            formatPrePostMarketChangeRatio = quotationPO.formatPrePostMarketChangeRatio;
            prePostMarketChangeStatus = quotationPO.prePostMarketChangeStatus;
            formatPrePostMarketChangeStatus = quotationPO.formatPrePostMarketChangeStatus;
            priceChangeStatus = quotationPO.priceChangeStatus;
            formatPriceChangeStatus = quotationPO.formatPriceChangeStatus;
            prePostTradeDate = quotationPO.prePostTradeDate;
            formatPrePostTradeDate = quotationPO.formatPrePostTradeDate;
            openMarketDate = quotationPO.openMarketDate;
        }
    }

    /**
     * Each string field costs one helper call, and the returned array must have at least two
     * elements or indexing it throws ArrayIndexOutOfBoundsException; items is reused, so each pair
     * is read before the next call replaces it.
     */
    private void initValue(QuotationPB quotationPB) {
        String[] items = QEngineConstants.getFormatNumberStringArray(quotationPB.symbol);
        symbol = items[0];
        formatSymbol = items[1];
        items = QEngineConstants.getFormatNumberStringArray(quotationPB.name);
        name = items[0];
        formatName = items[1];
        items = QEngineConstants.getFormatNumberStringArray(quotationPB.timeZone);
        timeZone = items[0];
        formatTimeZone = items[1];
        // The null check is required because date is compared with null and so is a boxed value;
        // unboxing a null into the primitive field would throw NullPointerException.
        if (quotationPB.date != null) {
            date = quotationPB.date;
            // The format twin is a plain copy, not a formatted value, so the two longs are always
            // equal after this path.
            formatDate = date;
        }
        items = QEngineConstants.getFormatNumberStringArray(quotationPB.lastClose);
        lastClose = items[0];
        formatLastClose = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.avgVolume);
        avgVolume = items[0];
        formatAvgVolume = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.open);
        open = items[0];
        formatOpen = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.high);
        high = items[0];
        formatHigh = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.low);
        low = items[0];
        formatLow = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.price);
        price = items[0];
        formatPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.close);
        close = items[0];
        formatClose = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.amount);
        amount = items[0];
        formatAmount = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.volume);
        volume = items[0];
        formatVolume = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.priceChangeAmount);
        priceChangeAmount = items[0];
        formatPriceChangeAmount = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.priceChangePercent);
        priceChangePercent = items[0];
        formatPriceChangePercent = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.tradingStatus);
        tradingStatus = items[0];
        formatTradingStatus = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.tradingStatusNotice);
        tradingStatusNotice = items[0];
        formatTradingStatusNotice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.currentTradingStatus);
        currentTradingStatus = items[0];
        formatCurrentTradingStatus = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.currentTradingStatusNotice);
        currentTradingStatusNotice = items[0];
        formatCurrentTradingStatusNotice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.iopv);
        iopv = items[0];
        formatIopv = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.iopvTm1);
        iopvTm1 = items[0];
        formatIopvTm1 = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.weightAvrgPrice);
        weightAvrgPrice = items[0];
        formatWeightAvrgPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.lastAvrgPrice);
        lastAvrgPrice = items[0];
        formatLastAvrgPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.positionAmount);
        positionAmount = items[0];
        formatPositionAmount = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.upPrice);
        upPrice = items[0];
        formatUpPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.downPrice);
        downPrice = items[0];
        formatDownPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.suspensionStatus);
        suspensionStatus = items[0];
        formatSuspensionStatus = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.stockId);
        stockId = items[0];
        formatStockId = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.prePostMarketStatus);
        prePostMarketStatus = items[0];
        formatPrePostMarketStatus = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.prePostMarketPrice);
        prePostMarketPrice = items[0];
        formatPrePostMarketPrice = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.prePostMarketPriceChange);
        prePostMarketPriceChange = items[0];
        formatPrePostMarketPriceChange = items[1];

        items = QEngineConstants.getFormatNumberStringArray(quotationPB.prePostMarketChangeRatio);
        prePostMarketChangeRatio = items[0];
        formatPrePostMarketChangeRatio = items[1];

        // A null maps to 0 in both fields; otherwise the value is unboxed and mirrored, so a
        // status of 1 sets both prePostMarketChangeStatus and its format twin to 1.
        if (quotationPB.prePostMarketChangeStatus == null) {
            prePostMarketChangeStatus = 0;
            formatPrePostMarketChangeStatus = prePostMarketChangeStatus;
        } else {
            prePostMarketChangeStatus = quotationPB.prePostMarketChangeStatus;
            formatPrePostMarketChangeStatus = prePostMarketChangeStatus;
        }
        // Same rule as above: null gives 0 for both, any other value is copied into both fields.
        if (quotationPB.priceChangeStatus == null) {
            priceChangeStatus = 0;
            formatPriceChangeStatus = priceChangeStatus;
        } else {
            priceChangeStatus = quotationPB.priceChangeStatus;
            formatPriceChangeStatus = priceChangeStatus;
        }
        // Without an else, a null leaves both fields at their current value, which is 0 for a
        // model built by this constructor.
        if (quotationPB.prePostTradeDate != null) {
            prePostTradeDate = quotationPB.prePostTradeDate;
            formatPrePostTradeDate = prePostTradeDate;
        }

        // Any exception raised while reading or unboxing openMarketDate is swallowed and the field
        // is reset to 0, so every field set above survives and construction still completes.
        try {
            if (quotationPB.openMarketDate != null) {
                openMarketDate = quotationPB.openMarketDate;
            }
        } catch (Exception e) {
            openMarketDate = 0;
        }

    }

    /**
     * Prints only name, date, price and change percent, raw and formatted; a null string field
     * prints as the text null.
     */
    @Override
    public String toString() {
        return "QEngineQuotationModel{" +
                "name='" + name + '\'' +
                ", date=" + date +
                ", price='" + price + '\'' +
                ", priceChangePercent='" + priceChangePercent + '\'' +
                ", formatPrice='" + formatPrice + '\'' +
                ", formatPriceChangePercent='" + formatPriceChangePercent + '\'' +
                '}';
    }
}
