package com.belrovia.wealth.qengine.logic.model;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSecuInfo;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;

/**
 * The description of one security (market, names, type, listing, lot size), each value raw and
 * formatted (the format* fields), built from the server's SecuInfoPB or a cached APQStockSecuInfo.
 */
public class QEngineSecuInfoModel extends QEngineBaseModel {

    public String symbol;
    public String formatSymbol;
    public String market;
    public String formatMarket;
    public String name;
    public String formatName;
    public String enName;
    public String formatEnName;
    public String type;
    public String formatType;
    public String subType;
    public String formatSubType;
    public String listedStatus;
    public String formatListedStatus;
    public String currency;
    public String formatCurrency;
    public String stockSymbolId;
    public String formatStockSymbolId;
    public String fixedName;
    public String formatFixedName;
    public String fullName;
    public String formatFullName;
    public Long listedFirstDate;
    public Long formatListedFirstDate;
    public Boolean exRights;
    public Boolean formatExRights;
    public Boolean exDividend;
    public Boolean formatExDividend;
    public Long date;
    public Long formatDate;
    public Integer hand;
    public Integer formatHand;

    public QEngineSecuInfoModel() {
    }

    /**
     * Copies the cached row as stored; a null row gives an empty model.
     */
    public QEngineSecuInfoModel(APQStockSecuInfo item) {
        if (item != null) {
            symbol = item.symbol;
            formatSymbol = item.formatSymbol;
            market = item.market;
            formatMarket = item.formatMarket;
            name = item.name;
            formatName = item.formatName;
            enName = item.enName;
            formatEnName = item.formatEnName;
            type = item.type;
            formatType = item.formatType;
            subType = item.subType;
            formatSubType = item.formatSubType;
            listedStatus = item.listedStatus;
            formatListedStatus = item.formatListedStatus;
            currency = item.currency;
            formatCurrency = item.formatCurrency;
            stockSymbolId = item.stockSymbolId;
            formatStockSymbolId = item.formatStockSymbolId;
            fixedName = item.fixedName;
            formatFixedName = item.formatFixedName;
            fullName = item.fullName;
            formatFullName = item.formatFullName;
            listedFirstDate = item.listedFirstDate;
            formatListedFirstDate = item.formatListedFirstDate;
            exRights = item.exRights;
            formatExRights = item.formatExRights;
            exDividend = item.exDividend;
            formatExDividend = item.formatExDividend;
            date = item.date;
            formatDate = item.formatDate;
            hand = item.hand;
            formatHand = item.formatHand;
        }
    }

    /**
     * Text values go through the engine's formatting (raw before "|", shown after it), as the
     * security info cache stores them; dates, flags and the lot size are copied as sent.
     */
    public QEngineSecuInfoModel(SecuInfoPB secuInfo) {
        if (secuInfo != null) {
            String[] format;
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.symbol);
            symbol = format[0];
            formatSymbol = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.market);
            market = format[0];
            formatMarket = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.name);
            name = format[0];
            formatName = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.enName);
            enName = format[0];
            formatEnName = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.type);
            type = format[0];
            formatType = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.subType);
            subType = format[0];
            formatSubType = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.listedStatus);
            listedStatus = format[0];
            formatListedStatus = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.currency);
            currency = format[0];
            formatCurrency = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.stockSymbolId);
            stockSymbolId = format[0];
            formatStockSymbolId = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.fixedName);
            fixedName = format[0];
            formatFixedName = format.length > 1 ? format[1] : format[0];
            format = QEngineConstants.getFormatNumberStringArray(secuInfo.fullName);
            fullName = format[0];
            formatFullName = format.length > 1 ? format[1] : format[0];
            listedFirstDate = secuInfo.listedFirstDate;
            formatListedFirstDate = secuInfo.listedFirstDate;
            exRights = secuInfo.exRights;
            formatExRights = secuInfo.exRights;
            exDividend = secuInfo.exDividend;
            formatExDividend = secuInfo.exDividend;
            date = secuInfo.date;
            formatDate = secuInfo.date;
            hand = secuInfo.hand;
            formatHand = secuInfo.hand;
        }
    }
}
