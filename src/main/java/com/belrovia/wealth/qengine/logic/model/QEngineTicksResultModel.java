package com.belrovia.wealth.qengine.logic.model;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.TicksResultPB;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticks of one symbol, newest first as the server and the cache give them, with the time
 * stamp of the request that brought them.
 */
public class QEngineTicksResultModel extends QEngineBaseModel {

    public String symbol;

    public Long timeStamp;

    public List<QEngineTickModel> modelList = new ArrayList<QEngineTickModel>();

    public QEngineTicksResultModel() {
    }

    /**
     * A null result or one without ticks gives a model with an empty list.
     */
    public QEngineTicksResultModel(TicksResultPB result) {
        if (result != null) {
            symbol = result.symbol;
            timeStamp = result.timeStamp;
            if (result.value != null) {
                for (TickPB tickPB : result.value) {
                    if (tickPB != null) {
                        modelList.add(new QEngineTickModel(tickPB));
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "QEngineTicksResultModel{symbol=" + symbol + ", timeStamp=" + timeStamp + ", size="
                + (modelList == null ? 0 : modelList.size()) + "}";
    }
}
