/*
 * Bundles a QEngineQuotationModel and a QEngineSecuIndicatorModel with a list of extra name, key
 * and value items for the drawer.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 小q抽屉model封装：SDK + 更多信息
 *
 */
public class SDPortfolioDrawerModel extends QEngineBaseModel {
	/**
	 * Both start null; only the more-info list starts non-null and empty.
	 */
	public QEngineQuotationModel qEngineQuotationModel;
	public QEngineSecuIndicatorModel qEngineSecuIndicatorModel;
	// more info
	public List<SDStockQZoneBizModel> mMoreInfoModels = new ArrayList<SDStockQZoneBizModel>();
}
