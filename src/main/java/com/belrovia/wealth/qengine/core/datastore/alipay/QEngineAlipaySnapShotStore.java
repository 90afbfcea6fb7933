/*
 * Stores quote snapshots that arrive as QuotationPB messages in a local table through an
 * APQStockDataBaseDao, and reads them back as QEngineQuotationModel objects. On the write path,
 * each message is copied field by field into an APQStockSnapshot. Most values go through
 * QEngineConstants.getFormatNumberStringArray, whose two results fill a plain field and its format
 * field, and createOrUpdate then receives the records as a list. On the read path, rows fetched by
 * symbol are wrapped in QEngineQuotationModel, one per symbol. All methods share the single dao
 * field, and each method that uses it first recreates it when it is null, so a failed construction
 * is retried on the next call.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockSnapshotImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshot;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AlipaySnapShot数据库存储
 */
public class QEngineAlipaySnapShotStore implements QEngineIDataStore<QuotationPB, QEngineQuotationModel> {
    private static final String TAG = "QEngineAlipaySnapShotStore";

    /**
     * Shared by every read and write below. It stays null when building APQStockSnapshotImpl
     * throws, and createDao then retries it lazily.
     */
    private APQStockDataBaseDao<APQStockSnapshot> dao;


    public QEngineAlipaySnapShotStore() {

        // Any Throwable from building the DAO is logged and swallowed so the store itself can
        // still be constructed, with dao left null for later retries.
        try {
            this.dao = new APQStockSnapshotImpl();
        } catch (Throwable e) {
            LogCatLog.e(TAG, "QEngineAlipaySnapShotStore", e);
        }
    }

    /**
     * 数据库结构转为qengine结构
     */
    private Map<String, QEngineQuotationModel> convertToQengineModelFromDatabaseModel(Map<String, APQStockSnapshot> datas) {
        // Null or empty input yields null rather than an empty map, so callers of
        // queryDataBySymbolList must handle null.
        if(datas == null || datas.isEmpty()){
            return null;
        }
        HashMap<String, QEngineQuotationModel> dataMap = new HashMap<String, QEngineQuotationModel>();
        // Entries whose snapshot is null are skipped, so the result can hold fewer keys than the
        // input. For example, {A: snapshot, B: null} gives a map holding only A.
        for (String symbol : datas.keySet()) {
            APQStockSnapshot snapShot = datas.get(symbol);
            if(snapShot != null)
                dataMap.put(symbol, new QEngineQuotationModel(snapShot));
        }
        return dataMap;
    }


    /**
     * 根据PB结果构建数据库记录
     */
    private APQStockSnapshot convertToSnapShotFromQuotationsPBResult(QuotationPB quotationsPBResult) {
        // A null message produces no record, so saveData then reports 0 and saveDataList adds a
        // null element to its batch.
        if (quotationsPBResult == null) {
            return null;
        }
        APQStockSnapshot snapshot = new APQStockSnapshot();
        // The returned array is read at index 0 for the plain field and index 1 for the matching
        // format field. The same variable is reused for every field below.
        String[] formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.symbol);
        snapshot.symbol = formatArray[0];
        snapshot.formatSymbol = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.name);
        snapshot.name = formatArray[0];
        snapshot.formatName = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.timeZone);
        snapshot.timeZone = formatArray[0];
        snapshot.formatTimeZone = formatArray[1];

        // date is copied unformatted into both date fields, and only when present; otherwise both
        // keep whatever APQStockSnapshot's constructor set.
        if(quotationsPBResult.date != null){
            snapshot.date = quotationsPBResult.date;
            snapshot.formatDate = quotationsPBResult.date;
        }

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.lastClose);
        snapshot.lastClose = formatArray[0];
        snapshot.formatLastClose = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.avgVolume);
        snapshot.avgVolume = formatArray[0];
        snapshot.formatAvgVolume = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.open);
        snapshot.open = formatArray[0];
        snapshot.formatOpen = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.high);
        snapshot.high = formatArray[0];
        snapshot.formatHigh = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.low);
        snapshot.low = formatArray[0];
        snapshot.formatLow = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.price);
        snapshot.price = formatArray[0];
        snapshot.formatPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.close);
        snapshot.close = formatArray[0];
        snapshot.formatClose = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.amount);
        snapshot.amount = formatArray[0];
        snapshot.formatAmount = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.volume);
        snapshot.volume = formatArray[0];
        snapshot.formatVolume = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.priceChangeAmount);
        snapshot.priceChangeAmount = formatArray[0];
        snapshot.formatPriceChangeAmount = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.priceChangePercent);
        snapshot.priceChangePercent = formatArray[0];
        snapshot.formatPriceChangePercent = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.tradingStatus);
        snapshot.tradingStatus = formatArray[0];
        snapshot.formatTradingStatus = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.tradingStatusNotice);
        snapshot.tradingStatusNotice = formatArray[0];
        snapshot.formatTradingStatusNotice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.currentTradingStatus);
        snapshot.currentTradingStatus = formatArray[0];
        snapshot.formatCurrentTradingStatus = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.currentTradingStatusNotice);
        snapshot.currentTradingStatusNotice = formatArray[0];
        snapshot.formatCurrentTradingStatusNotice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.iopv);
        snapshot.iopv = formatArray[0];
        snapshot.formatIopv = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.iopvTm1);
        snapshot.iopvTm1 = formatArray[0];
        snapshot.formatIopvTm1 = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.weightAvrgPrice);
        snapshot.weightAvrgPrice = formatArray[0];
        snapshot.formatWeightAvrgPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.lastAvrgPrice);
        snapshot.lastAvrgPrice = formatArray[0];
        snapshot.formatLastAvrgPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.positionAmount);
        snapshot.positionAmount = formatArray[0];
        snapshot.formatPositionAmount = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.upPrice);
        snapshot.upPrice = formatArray[0];
        snapshot.formatUpPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.downPrice);
        snapshot.downPrice = formatArray[0];
        snapshot.formatDownPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.suspensionStatus);
        snapshot.suspensionStatus = formatArray[0];
        snapshot.formatSuspensionStatus = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.stockId);
        snapshot.stockId = formatArray[0];
        snapshot.formatStockId = formatArray[1];

        //盘前盘后数据
        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.prePostMarketStatus);
        snapshot.prePostMarketStatus = formatArray[0];
        snapshot.formatPrePostMarketStatus = formatArray[1];
        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.prePostMarketPrice);
        snapshot.prePostMarketPrice = formatArray[0];
        snapshot.formatPrePostMarketPrice = formatArray[1];
        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.prePostMarketPriceChange);
        snapshot.prePostMarketPriceChange = formatArray[0];
        snapshot.formatPrePostMarketPriceChange = formatArray[1];
        formatArray = QEngineConstants.getFormatNumberStringArray(quotationsPBResult.prePostMarketChangeRatio);
        snapshot.prePostMarketChangeRatio = formatArray[0];
        snapshot.formatPrePostMarketChangeRatio = formatArray[1];

        // The boxed status and trade-date values default to 0 when missing, and the plain and
        // format fields always receive the same number. For example, a null priceChangeStatus
        // stores 0 in both priceChangeStatus and formatPriceChangeStatus.
        if (quotationsPBResult.prePostMarketChangeStatus == null) {
            snapshot.prePostMarketChangeStatus = 0;
            snapshot.formatPrePostMarketChangeStatus = 0;
        } else {
            snapshot.prePostMarketChangeStatus = quotationsPBResult.prePostMarketChangeStatus;
            snapshot.formatPrePostMarketChangeStatus = quotationsPBResult.prePostMarketChangeStatus;

        }
        //涨跌幅状态
        if (quotationsPBResult.priceChangeStatus == null) {
            snapshot.priceChangeStatus = 0;
            snapshot.formatPriceChangeStatus = 0;
        } else {
            snapshot.priceChangeStatus = quotationsPBResult.priceChangeStatus;
            snapshot.formatPriceChangeStatus = quotationsPBResult.priceChangeStatus;

        }
        //盘前盘后交易日期
        if (quotationsPBResult.prePostTradeDate == null) {
            snapshot.prePostTradeDate = (long) 0;
            snapshot.formatPrePostTradeDate = (long) 0;

        } else {
            snapshot.prePostTradeDate = quotationsPBResult.prePostTradeDate;
            snapshot.formatPrePostTradeDate = quotationsPBResult.prePostTradeDate;
        }
        
        // openMarketDate is copied only when present, and any exception while doing so stores 0
        // instead, so this field cannot abort the conversion.
        try{
            if(quotationsPBResult.openMarketDate != null){
                snapshot.openMarketDate =  quotationsPBResult.openMarketDate;
            }
        }catch(Exception e){
            snapshot.openMarketDate = 0l;
        }
        return snapshot;
    }

    /**
     * Rebuilds the DAO into the shared field and returns it. On failure it logs and returns null,
     * leaving dao null.
     */
    private APQStockDataBaseDao createDao() {
        try {
            dao = new APQStockSnapshotImpl();
            return dao;
        } catch (Throwable e) {
            LogCatLog.e(TAG, "createDao", e);
        }
        return null;
    }

    @Override
    public void clearAllData() {
        // If the DAO still cannot be created, clearing silently does nothing.
        if (dao == null) {
            createDao();
        }
        if (dao != null) {
            dao.clearAllData();
        }
    }

    /**
     * Returns the raw table row rather than a QEngineQuotationModel. Any Throwable, including one
     * from calling a DAO that is still null, is logged and turned into null.
     */
    public APQStockSnapshot query(String symbol) {
        try {
            if (dao == null) {
                createDao();
            }
            APQStockSnapshot snapshot = dao.query(symbol);
            return snapshot;
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    @Override
    public QEngineQuotationModel queryDataBySymbol(QEngineQueryCondition condition) {
        try {
            // A null condition or symbol returns null before any DAO work.
            if(condition == null || condition.mSymbol == null){
                return null;
            }
            if (dao == null) {
                createDao();
            }
            APQStockSnapshot snapshot = dao.query(condition.mSymbol);
            // A missing row also yields null, so callers cannot tell a miss from a logged failure.
            if(snapshot != null){
                return new QEngineQuotationModel(snapshot);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    @Override
    public int saveData(QuotationPB data) {
        if (dao == null) {
            createDao();
        }
        // Unlike saveDataList there is no try block here, so exceptions from conversion or from
        // the DAO reach the caller.
        APQStockSnapshot snapshot = convertToSnapShotFromQuotationsPBResult(data);
        // Returns 1 when one record was handed to createOrUpdate, and 0 when data was null.
        if (snapshot != null) {
            List<APQStockSnapshot> snapshots = new ArrayList<>();
            snapshots.add(snapshot);
            dao.createOrUpdate(snapshots);
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Map<String, QEngineQuotationModel> queryDataBySymbolList(List<String> symbols) {
        // A null or empty symbol list returns null without touching the DAO.
        if (symbols != null && !symbols.isEmpty()) {
            if (dao == null) {
                createDao();
            }
            Map<String, APQStockSnapshot> resultMap = new HashMap<>();

            try {
                // Rows are keyed by their stored symbol, so several rows with the same symbol
                // leave only the last one. For example, requesting [A, B] with only A stored
                // returns a map holding A alone.
                List<APQStockSnapshot> dbResult = dao.queryList(symbols);
                if(!dbResult.isEmpty()){
                    for(APQStockSnapshot snapshot : dbResult){
                        resultMap.put(snapshot.symbol,snapshot);
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, "从数据库获取批量数据:" +resultMap);
                }
            } catch (Exception e) {
                // Only Exception is caught here, and the map is still converted afterwards. A
                // failure mid-loop therefore returns the rows collected so far, or null if there
                // were none.
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            return convertToQengineModelFromDatabaseModel(resultMap);
        }
        return null;
    }

    @Override
    public int saveDataList(List<QuotationPB> datas) {
        // The return value only reflects the input: -1 for a null or empty list, and 0 otherwise,
        // whether or not the write succeeded.
        if (datas != null && datas.size() != 0) {
            if (dao == null) {
                createDao();
            }
            try {
                List<APQStockSnapshot> snapshots = new ArrayList<APQStockSnapshot>();
                // Each input maps to exactly one element, so a null QuotationPB adds a null entry
                // to the list passed to createOrUpdate.
                for (QuotationPB data : datas) {
                    snapshots.add(convertToSnapShotFromQuotationsPBResult(data));
                }
                if (!snapshots.isEmpty()) dao.createOrUpdate(snapshots);
            } catch (Throwable e) {
                LogCatLog.e(TAG, "createOrUpdate", e);
            }
            return 0;
        }
        return -1;
    }

    /**
     * Does nothing, because the save methods hand records to the DAO directly.
     */
    @Override
    public void forceSaveAllData(boolean async) {

    }
}
