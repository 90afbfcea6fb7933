/*
 * Stores tick-by-tick trade records that arrive as TickPB messages in a local table, and reads
 * them back for one symbol as a QEngineTicksResultModel. saveDataList copies each message into an
 * APQStockTicksItem, sending most numeric fields through
 * QEngineConstants.getFormatNumberStringArray, and writes the batch with createOrUpdate. Saving a
 * single message and querying several symbols both return fixed values. The queries and the
 * per-symbol deletes cast the shared dao to APQStockTicksImpl to use its symbol, limit and date
 * methods.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineBaseTicksDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockTicksImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTicksItem;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.core.utils.QEngineLocalCacheUtil;
import com.belrovia.wealth.qengine.logic.model.QEngineTickModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AlipayTicks数据库存储
 */
public class QEngineAlipayTicksStore extends QEngineBaseTicksDataStore implements QEngineIDataStore<TickPB, QEngineTicksResultModel> {
    private static final String TAG = "QEngineAlipayTicksStore";

    /**
     * Null when the constructor's DAO creation failed. Each method calls createDao again first.
     */
    private APQStockDataBaseDao<APQStockTicksItem> dao;

    public QEngineAlipayTicksStore() {

        try {
            // A construction failure is logged and swallowed, leaving dao null for the lazy retry.
            this.dao = new APQStockTicksImpl();
        } catch (Throwable e) {
            LogCatLog.e(TAG, "QEngineAlipaySnapShotStore", e);
        }
    }

    @Override
    public void deleteAllDataBySymbol(String symbl) {
        // A null or empty symbol deletes nothing.
        if(TextUtils.isEmpty(symbl)) return;
        // After the symbol's rows are deleted, its entry under qengine_tick_last_date is also
        // removed from local storage.
        if (dao == null) {
            createDao();
        }
        ((APQStockTicksImpl)dao).deleteDealItemsBySymbol(symbl);
        //清除上次记录
        QEngineLocalCacheUtil.removeSPData("qengine_tick_last_date",symbl);
    }

    /**
     * 数据库结构转为qengine结构
     */
    private QEngineTicksResultModel convertToQengineModelFromDatabaseModel(List<APQStockTicksItem> datas) {
        // Null or empty input returns null, not an empty result.
        if(datas == null || datas.isEmpty()){
            return null;
        }
        QEngineTicksResultModel ticksModel  = new QEngineTicksResultModel();
        List<QEngineTickModel> tickModels = new ArrayList<QEngineTickModel>();
        for(APQStockTicksItem tickItem:datas){
            if(tickItem != null){
                // The result's symbol comes from the first non-null item that has one, and null
                // items are skipped. For example, items [null, X, Y] give symbol X and two tick
                // models.
                if(ticksModel.symbol == null && tickItem.symbol != null){
                    ticksModel.symbol = tickItem.symbol;
                }

                QEngineTickModel tickModel = new QEngineTickModel(tickItem);
                tickModels.add(tickModel);
            }
        }
        ticksModel.modelList = tickModels;
        return ticksModel;
    }


    /**
     * 根据PB结果构建数据库记录
     */
    private APQStockTicksItem convertToTicksItemFromPBResult(TickPB tickPB) {
        if (tickPB == null) {
            return null;
        }
        APQStockTicksItem tickItem = new APQStockTicksItem();
        // Symbol and date are copied unformatted into both their plain and format fields. Every
        // other field goes through getFormatNumberStringArray, with index 0 going to the plain
        // field and index 1 to the format field.
        tickItem.symbol = tickPB.symbol;
        tickItem.formatSymbol = tickPB.symbol;

        tickItem.date = tickPB.date;
        tickItem.formatDate = tickPB.date;

        String[] formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.price);
        tickItem.price = formatArray[0];
        tickItem.formatPrice = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.volume);
        tickItem.volume = formatArray[0];
        tickItem.formatVolume = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.amount);
        tickItem.amount = formatArray[0];
        tickItem.formatAmount = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.currentVolume);
        tickItem.currentVolume = formatArray[0];
        tickItem.formatCurrentVolume = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.currentAmount);
        tickItem.currentAmount = formatArray[0];
        tickItem.formatCurrentAmount = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.bid);
        tickItem.bid = formatArray[0];
        tickItem.formatBid = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.ask);
        tickItem.ask = formatArray[0];
        tickItem.formatAsk = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.direction);
        tickItem.direction = formatArray[0];
        tickItem.formatDirection = formatArray[1];

        formatArray = QEngineConstants.getFormatNumberStringArray(tickPB.priceAmplitude);
        tickItem.priceAmplitude = formatArray[0];
        tickItem.formatPriceAmplitude = formatArray[1];

        return tickItem;
    }

    /***
     * 按股票代码、条数和日期查询逐笔数据
     */
    @Override
    public QEngineTicksResultModel queryDataBySymbolAndDate(QEngineQueryCondition condition){
        if(condition == null || condition.mSymbol == null){
            return null;
        }
        if (dao == null) {
            createDao();
        }
        try {
            // condition.limit and condition.date are passed straight to the DAO. An exception is
            // logged and yields null, and a null or empty list likewise ends in null.
            List<APQStockTicksItem> resultList = ((APQStockTicksImpl)dao).queryDataBySymbolAndDate(condition.mSymbol,condition.limit,condition.date);
            if(resultList != null){
                return convertToQengineModelFromDatabaseModel(resultList);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        return null;
    }

    @Override
    public QEngineTicksResultModel queryDataBySymbol(QEngineQueryCondition condition) {
        try {
            // A null condition or symbol returns null before any DAO access, and any Throwable
            // from the DAO is logged and also yields null.
            if(condition == null || condition.mSymbol == null){
                return null;
            }
            if (dao == null) {
                createDao();
            }
            // Filters by symbol and condition.limit only; condition.date is not used here.
            List<APQStockTicksItem> resultList = ((APQStockTicksImpl)dao).queryList(condition.mSymbol,condition.limit);
            if(resultList != null){
                return convertToQengineModelFromDatabaseModel(resultList);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    @Override
    public int saveData(TickPB data) {
        // Single ticks are not stored: the data is ignored and -1 is returned.
        return -1;
    }

    @Override
    public Map<String, QEngineTicksResultModel> queryDataBySymbolList(List<String> symbols) {
        // Looking up several symbols is not supported here and always returns null.
        return null;
    }

    @Override
    public int saveDataList(List<TickPB> datas) {
        // Returns -1 for null or empty input and 0 for any other batch, even when the write
        // throws.
        if (datas == null || datas.size() == 0) {
            return -1;
        }
        if (dao == null) {
            createDao();
        }
        try {
            List<APQStockTicksItem> tickItems = new ArrayList<APQStockTicksItem>();
            for (TickPB tickPB : datas) {
                // A null TickPB becomes a null element in the batch handed to createOrUpdate.
                tickItems.add(convertToTicksItemFromPBResult(tickPB));
            }
            if (!tickItems.isEmpty()) dao.createOrUpdate(tickItems);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "createOrUpdate", e);
        }
        return 0;
    }

    /**
     * Does nothing, because saveDataList writes straight to the DAO.
     */
    @Override
    public void forceSaveAllData(boolean async) {

    }
    /**
     * Replaces the shared dao and returns it, or logs the failure and returns null, leaving dao
     * null.
     */
    private APQStockDataBaseDao createDao() {
        try {
            dao = new APQStockTicksImpl();
            return dao;
        } catch (Throwable e) {
            LogCatLog.e(TAG, "createDao", e);
        }
        return null;
    }

    @Override
    public void clearAllData() {
        if (dao == null) {
            createDao();
        }
        // Clearing is skipped if the DAO still cannot be created.
        if (dao != null) dao.clearAllData();
    }

    @Override
    public boolean deleteDealItemsByDate(String symbol, long date) {
        // An empty symbol or a date of 0 returns false without deleting; otherwise the DAO's own
        // result is returned.
        if(TextUtils.isEmpty(symbol) || date == 0 ) return false;
        if (dao == null) {
            createDao();
        }
        return ((APQStockTicksImpl)dao).deleteDealItemsByDate(symbol, date);
    }
}
