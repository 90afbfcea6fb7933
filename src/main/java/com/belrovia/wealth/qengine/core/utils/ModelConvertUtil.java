/*
 * Converts protobuf quotation results into engine model objects, returned as maps keyed by symbol;
 * null or empty input gives null. The list converters also share a per-symbol timestamp map with
 * the caller. An item older than the stored timestamp for its symbol is skipped. After conversion
 * the map is moved forward to the timestamps of the kept models, so later calls filter against the
 * newest accepted data.
 */
package com.belrovia.wealth.qengine.core.utils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuIndicatorPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineBidAskLevelModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTickModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelConvertUtil {

    /**
     * RPC返回的BidAskLevelPdResultItem的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPB
     * @return
     */
    public static Map<String,QEngineBaseModel> convertResultPBToBidAskModel(BidAskLevelPB resultPB) {
        // The only entry is keyed by whatever symbol the model constructor reads from the result.
        if (null == resultPB) {
            return null;
        }
        Map<String,QEngineBaseModel> sourceMap = new HashMap<String,QEngineBaseModel>();
        QEngineBidAskLevelModel model = new QEngineBidAskLevelModel(resultPB);
        sourceMap.put(model.symbol, model);
        return sourceMap;
    }

    /**
     * RPC返回的BidAskLevelPdResultItem的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPB
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String,QEngineBidAskLevelModel> convertResultPBToQEngineModel(BidAskLevelPB resultPB) {
        if (null == resultPB) {
            return null;
        }
        Map<String,QEngineBidAskLevelModel> sourceMap = new HashMap<String,QEngineBidAskLevelModel>();
            QEngineBidAskLevelModel model = new QEngineBidAskLevelModel(resultPB);
            sourceMap.put(model.symbol, model);
        return sourceMap;
    }

    /**
     * RPC返回的QuotationPBResultItem的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPB
     * @return
     */
    public static Map<String,QEngineBaseModel> convertResultPBToQEngineModel(QuotationPB resultPB) {
        if (null == resultPB) {
            return null;
        }
        Map<String,QEngineBaseModel> sourceMap = new HashMap<String,QEngineBaseModel>();
        QEngineQuotationModel model = new QEngineQuotationModel(resultPB);
        sourceMap.put(model.symbol, model);
        return sourceMap;
    }

    /**
     * RPC返回的SecuIndicatorPBResultItem（QD数据）的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPBList
     * @param reqTimeStamp
     * @return
     */
    public static Map<String,QEngineSecuIndicatorModel> convertResultPBToQEngineModel(List<SecuIndicatorPB> resultPBList, Long reqTimeStamp,Map<String,Long> timeStampMap) {
        // Null or empty input gives null, but if every item is filtered out the result is an empty
        // map.
        if (null == resultPBList || resultPBList.isEmpty()) {
            return null;
        }
        Map<String,QEngineSecuIndicatorModel> sourceMap = new HashMap<String, QEngineSecuIndicatorModel>();
        for (int i = 0; i < resultPBList.size(); i++) {
            SecuIndicatorPB securityQDItem = resultPBList.get(i);
            //如果时间戳小于上次同步的，说明数据是乱序的，这里需要过滤下，并且如果不过滤，就会把最新的时间戳置为老的，会导致请求的参数错误
            if (null != securityQDItem && (timeStampMap == null || !timeStampMap.containsKey(securityQDItem.symbol) || reqTimeStamp >= timeStampMap.get(securityQDItem.symbol))) {
                QEngineSecuIndicatorModel model = new QEngineSecuIndicatorModel(securityQDItem, reqTimeStamp);
                // If a symbol repeats in the list, each copy is checked against the value stored
                // before the loop, and the later copy replaces the earlier.
                sourceMap.put(model.mSymbol, model);
            }
        }
        //转换并存储完成后，取里面的时间戳
        if (timeStampMap != null) {
            for (String symbol : sourceMap.keySet()) {
                timeStampMap.put(symbol, sourceMap.get(symbol).mTimeStamp);
            }
        }
        return sourceMap;
    }

    /**
     * RPC返回的QuotationPBResultItem的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPBList
     * @return
     */
    public static Map<String,QEngineQuotationModel> convertResultPBToQEngineModel(List<QuotationPB> resultPBList, Map<String,Long> timeStampMap) {
        if (null == resultPBList || resultPBList.isEmpty()) {
            return null;
        }
        final Map<String,QEngineQuotationModel> sourceMap = new HashMap<String,QEngineQuotationModel>();
        for (int i = 0; i < resultPBList.size(); i++) {
            QuotationPB quotationPB = resultPBList.get(i);
            //如果时间戳小于上次同步的，说明数据是乱序的，这里需要过滤下，并且如果不过滤，就会把最新的时间戳置为老的，会导致请求的参数错误
            if (null != quotationPB && (timeStampMap == null || !timeStampMap.containsKey(quotationPB.symbol) ||quotationPB.date >= timeStampMap.get(quotationPB.symbol))) {
                QEngineQuotationModel model = new QEngineQuotationModel(quotationPB);
                sourceMap.put(model.symbol, model);
            }
        }
        //转换并存储完成后，取里面的时间戳
        if (timeStampMap != null) {
            for (String symbol :sourceMap.keySet()) {
                timeStampMap.put(symbol, sourceMap.get(symbol).date);
            }
        }
        return sourceMap;
    }

    /**
     * RPC返回的SecuInfoPBResultItem的数据是非Model类型的，所以需要在这里转成Model类型
     * @param resultPBList
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String,QEngineSecuInfoModel> convertResultPBToQEngineSecuInfoModel(List<SecuInfoPB> resultPBList, Map<String,Long> timeStampMap) {
        if (null == resultPBList || resultPBList.isEmpty()) {
            return null;
        }
        Map<String,QEngineSecuInfoModel> sourceMap = new HashMap<String,QEngineSecuInfoModel>();
        for (int i = 0; i < resultPBList.size(); i++) {
            SecuInfoPB secuInfoPB = resultPBList.get(i);
            //如果时间戳小于上次同步的，说明数据是乱序的，这里需要过滤下，并且如果不过滤，就会把最新的时间戳置为老的，会导致请求的参数错误
            if (null != secuInfoPB && null != secuInfoPB.date && (timeStampMap == null || !timeStampMap.containsKey(secuInfoPB.symbol) || secuInfoPB.date >= timeStampMap.get(secuInfoPB.symbol))) {

                QEngineSecuInfoModel model = new QEngineSecuInfoModel(secuInfoPB);
                sourceMap.put(model.symbol, model);
            }
        }
        //转换并存储完成后，取里面的时间戳
        if (timeStampMap != null) {
            for (String symbol :sourceMap.keySet()) {
                timeStampMap.put(symbol, sourceMap.get(symbol).date);
            }
        }
        return sourceMap;
    }

    /**
     * The single tick is wrapped in a list of one inside a ticks result model, which is keyed by
     * the tick's symbol.
     */
    public static Map<String,QEngineBaseModel> convertResultPBToTickResultModel(TickPB tickPB) {
        if (null == tickPB) {
            return null;
        }
        Map<String,QEngineBaseModel> sourceMap = new HashMap<String,QEngineBaseModel>();
        QEngineTickModel model = new QEngineTickModel(tickPB);
        List<QEngineTickModel> qEngineTicks = new ArrayList<QEngineTickModel>();
        qEngineTicks.add(model);
        QEngineTicksResultModel qenginModel = new QEngineTicksResultModel();
        qenginModel.symbol = model.symbol;
        qenginModel.modelList= qEngineTicks;
        sourceMap.put(qenginModel.symbol, qenginModel);
        return sourceMap;
    }

    /**
     * Wraps the given model as it is, without copying it; its symbol field becomes the key.
     */
    public static Map<String,QEngineTicksResultModel> convertTickResultPBToQEngineModel(QEngineTicksResultModel qEngineTicksResultModel) {
        if (null == qEngineTicksResultModel) {
            return null;
        }
        Map<String,QEngineTicksResultModel> sourceMap = new HashMap<String,QEngineTicksResultModel>();
        sourceMap.put(qEngineTicksResultModel.symbol, qEngineTicksResultModel);
        return sourceMap;
    }

    /**
     * 创建并初始化一个SyncTicks数据Model
     * @param tickPB
     * @return
     */
    public static Map<String,QEngineBaseModel> createSyncTicksBaseModel(TickPB tickPB) {
        // Builds the same one-tick structure as convertResultPBToTickResultModel; null input gives
        // null.
        Map<String,QEngineBaseModel> result = null;
        if(null != tickPB){
            result = new HashMap<String,QEngineBaseModel>();
            QEngineTickModel model = new QEngineTickModel(tickPB);
            List<QEngineTickModel> qEngineTicks = new ArrayList<QEngineTickModel>();
            qEngineTicks.add(model);
            QEngineTicksResultModel qenginModel = new QEngineTicksResultModel();
            qenginModel.symbol = model.symbol;
            qenginModel.modelList= qEngineTicks;
            result.put(qenginModel.symbol, qenginModel);
        }
        return result;
    }
}
