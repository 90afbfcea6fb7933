/*
 * Saves and reads one bid/ask order-book record per symbol in the Alipay local store. Incoming
 * BidAskLevelPB messages are converted field by field into APQStockAskBidItem rows, each field
 * split into a raw and a formatted string, and written through createOrUpdate. Reads fetch rows by
 * symbol and wrap each one in a QEngineBidAskLevelModel. The DAO is the only mutable state: the
 * constructor tries to build it, and every data method except forceSaveAllData rebuilds it on
 * demand if it is still null, so a failed construction is retried on the next call.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockAskBidImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockAskBidItem;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.model.QEngineBidAskLevelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QEngineAlipayBidAskLevelStore implements QEngineIDataStore<BidAskLevelPB, QEngineBidAskLevelModel> {

    private static final String TAG = "QEngineAlipayBidAskLevelStore";
    /**
     * Null when APQStockAskBidImpl construction threw; it is checked and lazily recreated before
     * use.
     */
    private APQStockDataBaseDao<APQStockAskBidItem> dao;

    public QEngineAlipayBidAskLevelStore() {
        // Throwable is caught so a failing DAO setup never aborts store construction; the store is
        // left with a null dao instead.
        try {
            dao = new APQStockAskBidImpl();
        } catch (Throwable e) {
            LogCatLog.e(TAG, "QEngineAlipaySecuInfoStore", e);
        }
    }

    /**
     * Returns null for a null message, otherwise a new row. Each price and volume of the ten bid
     * and ten ask levels goes through getFormatNumberStringArray, whose element 0 is stored in the
     * raw column and element 1 in the matching format column.
     */
    private APQStockAskBidItem convertAskBidItemPBToAPQStockAskBidItem(BidAskLevelPB itemPB) {

        APQStockAskBidItem DBItem = null;

        if (itemPB != null) {
            DBItem = new APQStockAskBidItem();
            String[] stringArray = null;

            // The symbol goes through the same number-formatting helper as the prices, so it also
            // gets a raw and a formatted form.
            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.symbol);
            DBItem.symbol = stringArray[0];
            DBItem.formatSymbol = stringArray[1];

            // The date is not formatted: when present it is copied unchanged into both date and
            // formatDate, and when null both stay unset.
            if(itemPB.date != null) {
                DBItem.date = itemPB.date;
                DBItem.formatDate = DBItem.date;
            }

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid1);
            DBItem.bid1 = stringArray[0];
            DBItem.formatBid1 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume1);
            DBItem.bidVolume1 = stringArray[0];
            DBItem.formatBidVolume1 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid2);
            DBItem.bid2 = stringArray[0];
            DBItem.formatBid2 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume2);
            DBItem.bidVolume2 = stringArray[0];
            DBItem.formatBidVolume2 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid3);
            DBItem.bid3 = stringArray[0];
            DBItem.formatBid3 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume3);
            DBItem.bidVolume3 = stringArray[0];
            DBItem.formatBidVolume3 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid4);
            DBItem.bid4 = stringArray[0];
            DBItem.formatBid4 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume4);
            DBItem.bidVolume4 = stringArray[0];
            DBItem.formatBidVolume4 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid5);
            DBItem.bid5 = stringArray[0];
            DBItem.formatBid5 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume5);
            DBItem.bidVolume5 = stringArray[0];
            DBItem.formatBidVolume5 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid6);
            DBItem.bid6 = stringArray[0];
            DBItem.formatBid6 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume6);
            DBItem.bidVolume6 = stringArray[0];
            DBItem.formatBidVolume6 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid7);
            DBItem.bid7 = stringArray[0];
            DBItem.formatBid7 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume7);
            DBItem.bidVolume7 = stringArray[0];
            DBItem.formatBidVolume7 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid8);
            DBItem.bid8 = stringArray[0];
            DBItem.formatBid8 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume8);
            DBItem.bidVolume8 = stringArray[0];
            DBItem.formatBidVolume8 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid9);
            DBItem.bid9 = stringArray[0];
            DBItem.formatBid9 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume9);
            DBItem.bidVolume9 = stringArray[0];
            DBItem.formatBidVolume9 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bid10);
            DBItem.bid10 = stringArray[0];
            DBItem.formatBid10 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.bidVolume10);
            DBItem.bidVolume10 = stringArray[0];
            DBItem.formatBidVolume10 = stringArray[1];


            // The ask side mirrors the bid side above: levels 1 to 10, price then volume.
            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask1);
            DBItem.ask1 = stringArray[0];
            DBItem.formatAsk1 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume1);
            DBItem.askVolume1 = stringArray[0];
            DBItem.formatAskVolume1 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask2);
            DBItem.ask2 = stringArray[0];
            DBItem.formatAsk2 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume2);
            DBItem.askVolume2 = stringArray[0];
            DBItem.formatAskVolume2 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask3);
            DBItem.ask3 = stringArray[0];
            DBItem.formatAsk3 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume3);
            DBItem.askVolume3 = stringArray[0];
            DBItem.formatAskVolume3 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask4);
            DBItem.ask4 = stringArray[0];
            DBItem.formatAsk4 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume4);
            DBItem.askVolume4 = stringArray[0];
            DBItem.formatAskVolume4 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask5);
            DBItem.ask5 = stringArray[0];
            DBItem.formatAsk5 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume5);
            DBItem.askVolume5 = stringArray[0];
            DBItem.formatAskVolume5 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask6);
            DBItem.ask6 = stringArray[0];
            DBItem.formatAsk6 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume6);
            DBItem.askVolume6 = stringArray[0];
            DBItem.formatAskVolume6 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask7);
            DBItem.ask7 = stringArray[0];
            DBItem.formatAsk7 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume7);
            DBItem.askVolume7 = stringArray[0];
            DBItem.formatAskVolume7 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask8);
            DBItem.ask8 = stringArray[0];
            DBItem.formatAsk8 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume8);
            DBItem.askVolume8 = stringArray[0];
            DBItem.formatAskVolume8 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask9);
            DBItem.ask9 = stringArray[0];
            DBItem.formatAsk9 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume9);
            DBItem.askVolume9 = stringArray[0];
            DBItem.formatAskVolume9 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.ask10);
            DBItem.ask10 = stringArray[0];
            DBItem.formatAsk10 = stringArray[1];

            stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.askVolume10);
            DBItem.askVolume10 = stringArray[0];
            DBItem.formatAskVolume10 = stringArray[1];

            // Unlike the level fields, lastClose is formatted only when present; a null leaves
            // both lastClose columns unset.
            if (itemPB.lastClose != null) {
                stringArray = QEngineConstants.getFormatNumberStringArray(itemPB.lastClose);
                DBItem.lastClose = stringArray[0];
                DBItem.formatLastClose = stringArray[1];
            }
        }
        return DBItem;
    }

    /**
     * Wraps each non-null row in a QEngineBidAskLevelModel under the same key. A null or empty
     * input map gives null rather than an empty map, and entries whose value is null are dropped.
     */
    private Map<String, QEngineBidAskLevelModel> convertToQEngineModelFromDataBaseModel(Map<String, APQStockAskBidItem> dBItemMap) {
        Map<String, QEngineBidAskLevelModel> qEngineBidAskLevelModelMap = null;
        if (dBItemMap != null && !dBItemMap.isEmpty()) {
            qEngineBidAskLevelModelMap = new HashMap<String, QEngineBidAskLevelModel>();
            Set<String> keySet = dBItemMap.keySet();
            for (String key : keySet) {
                APQStockAskBidItem dBItem = dBItemMap.get(key);
                if (dBItem != null) {
                    QEngineBidAskLevelModel engineModel = new QEngineBidAskLevelModel(dBItem);
                    qEngineBidAskLevelModelMap.put(key, engineModel);
                }
            }
        }
        return qEngineBidAskLevelModelMap;
    }



    /**
     * Assigns the new DAO to the field as well as returning it, so later calls reuse it. On
     * failure it logs and returns null and leaves the field unchanged.
     */
    private APQStockDataBaseDao createDao() {
        APQStockDataBaseDao dao = null;
        try {
            this.dao = new APQStockAskBidImpl();
            dao = this.dao;
        } catch (Throwable e) {
            LogCatLog.e(TAG, "createDao", e);

        }
        return dao;
    }

    @Override
    public void forceSaveAllData(boolean isClear) {

    }

    @Override
    public void clearAllData() {
        // Clearing is skipped without error if the DAO still can't be created.
        if (dao == null) {
            dao = createDao();
        }
        if (dao != null) {
            dao.clearAllData();
        }
    }

    /**
     * Returns null when the condition or its symbol is null, when no row matches, or when anything
     * throws. The catch also covers a dao that is still null after createDao.
     */
    @Override
    public QEngineBidAskLevelModel queryDataBySymbol(QEngineQueryCondition param) {
        try {
            if (param == null || param.mSymbol == null) {
                return null;
            }

            if (dao == null) {
                dao = createDao();
            }

            APQStockAskBidItem dBItem = dao.query(param.mSymbol);
            if (dBItem != null) {
                QEngineBidAskLevelModel engineModel = new QEngineBidAskLevelModel(dBItem);
                return engineModel;
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    /**
     * Looks up all symbols in one queryList call and re-keys the rows by their own symbol field.
     * The map therefore holds one model per distinct symbol, and a later row with the same symbol
     * replaces an earlier one.
     */
    @Override
    public Map<String, QEngineBidAskLevelModel> queryDataBySymbolList(List<String> param) {
        Map<String, QEngineBidAskLevelModel> queryResult = null;
        // A null or empty list returns null without touching the DAO.
        if (param == null || param.isEmpty()) {
            return null;
        }
        if (dao == null) {
            dao = createDao();
        }
        Map<String, APQStockAskBidItem> qEngineBidAskLevelModelMap = new HashMap<String, APQStockAskBidItem>();
        try {
            // Exceptions here, including a null dao or a null result list, are logged and leave
            // the map empty, which the conversion below turns into null.
            List<APQStockAskBidItem> dBItems = dao.queryList(param);
            if (!dBItems.isEmpty()) {
                for (APQStockAskBidItem dBItem : dBItems) {
                    qEngineBidAskLevelModelMap.put(dBItem.symbol, dBItem);
                }
                LoggerFactory.getTraceLogger().debug(TAG, "从数据库获取批量数据:" + dBItems);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // For example, symbols [A, B] with only A stored yield a one-entry map for A; with neither
        // stored, the result is null, not an empty map.
        queryResult = convertToQEngineModelFromDataBaseModel(qEngineBidAskLevelModelMap);
        return queryResult;
    }

    /**
     * Returns 1 once a non-null message has been converted and passed to createOrUpdate, and 0 for
     * a null message. There is no exception handling here, so DAO failures reach the caller.
     */
    @Override
    public int saveData(BidAskLevelPB param) {
        if (dao == null) {
            dao = createDao();
        }

        int rsl = 0; //数据存储的返回结果 0:未保存 1:已保存
        APQStockAskBidItem dBItem = convertAskBidItemPBToAPQStockAskBidItem(param);
        if (dBItem != null) {
            // The single row is wrapped in a list so it goes through the same batch write as
            // saveDataList.
            List<APQStockAskBidItem> dBItems = new ArrayList<APQStockAskBidItem>();
            dBItems.add(dBItem);
            dao.createOrUpdate(dBItems);
            rsl = 1;
        }
        return rsl;
    }

    /**
     * Converts every message and writes them all in one createOrUpdate call. Returns -1 for a null
     * or empty list and 0 otherwise. Errors during conversion or the write are logged and
     * swallowed, so 0 does not confirm that the rows were stored.
     */
    @Override
    public int saveDataList(List<BidAskLevelPB> data) {
        int rsl = -1; //数据存储的返回结果 -1:无数据 0:已处理

        if (data != null && data.size() != 0) {

            if (dao == null) {
                dao = createDao();
            }

            // Set before the write, so the result stays 0 even if the try block fails. For three
            // messages, three rows go into one createOrUpdate call and 0 is returned.
            rsl = 0;

            List<APQStockAskBidItem> dBItems = null;

            try {

                dBItems = new ArrayList<APQStockAskBidItem>();
                for (BidAskLevelPB entry : data) {
                    // A null message converts to null and is added as is, so the list keeps one
                    // entry per input, in input order.
                    APQStockAskBidItem dBItem = convertAskBidItemPBToAPQStockAskBidItem(entry);
                    dBItems.add(dBItem);
                }

                dao.createOrUpdate(dBItems);

            } catch (Throwable e) {
                LogCatLog.e(TAG, "createOrUpdate", e);
            }

        }

        return rsl;
    }

}
