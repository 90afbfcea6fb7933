/*
 * Bundles what the portfolio drawer needs: quotation data, static indicator data and a list of
 * extra info items.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.stock.portfolio.data.bean.SDStockQZoneBizModel;

import java.util.ArrayList;
import java.util.List;

public class SDPortfolioDrawerModel extends QEngineBaseModel {

    public QEngineQuotationModel qEngineQuotationModel;//报价信息
    public QEngineSecuIndicatorModel qEngineSecuIndicatorModel;//静态信息
    /**
     * Starts as an empty list, so callers can iterate it before anything is added.
     */
    public List<SDStockQZoneBizModel> mMoreInfoModels = new ArrayList<>();//更多信息
}
