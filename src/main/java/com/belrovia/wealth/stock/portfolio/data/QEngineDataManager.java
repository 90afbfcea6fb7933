/*
 * Subscribes the portfolio's symbols to QEngineServer and writes the pushed real-time quotation
 * and snapshot-extension data into the entries of PortfolioDataBean group "0" in place. The lazily
 * created singleton registers one batch under a fixed tag with a strategy covering both data
 * kinds, and the callback routes each successful push by dataType to a handler that matches
 * entries by symbol plus market. Because groups share entry objects, updating group "0" also
 * updates the same entries in any other group holding them. After quotation updates,
 * PortfolioDataCenter is asked to send a list refresh.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.build.QEMultiStrategyBuilder;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineFormatModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;

import java.util.List;
import java.util.Map;

/**
 * 处理QEngine数据
 */
public class QEngineDataManager {

	private static final String TAG = QEngineDataManager.class.getSimpleName();
	private static QEngineDataManager instance;


	/**
	 * Creation happens under a class-level lock, so concurrent first calls all get the same
	 * instance.
	 */
	public static QEngineDataManager getInstance() {
		synchronized (QEngineDataManager.class) {
			if (instance == null) {
				instance = new QEngineDataManager();
			}
			return instance;
		}
	}

	/**
	 * Description：注册行情数据
	 */
	public void registerSymbolList(List<String> symbolIdListReg) {
		// Both strategies go into one registration, so a single callback receives quotation pushes
		// (dataType 4) and snapshot-extension pushes (dataType 2).
		QEngineSingleStrategy singleStrategy = new QEMultiStrategyBuilder()
				// 实时行情
				.addQuotationStrategy()
				// 行情快照扩展数据（换手率）
				.addSnapshotExtStrategy()
				.build();
		if(symbolIdListReg != null) {
			LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]updateRegistDatas: " + symbolIdListReg.toString());
		}else {
			LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]updateRegistDatas: null");
		}
		// A null list is passed on as is; only the log line treats it specially. Failures and
		// exceptions are ignored, so entry values stay as they were.
		QEngineServer.getInstance().registerBatchData(symbolIdListReg,
				"qengine_portfolio_register_tag", singleStrategy,
				new QEngineDataCallback<QEngineBaseModel>() {

					@Override
					public void onException(int dataType, Exception exception, int refreshType) {}

					@Override
					public void onFail(int dataType, String errCode, String errMsg, int refreshType) {}

					@Override
					public void onSuccess(Map<String, QEngineBaseModel> map, int dataType, int refreshType) {
						if(refreshType == 4){// 同步刷新回调
							LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]sync callback success");
						}
						LoggerFactory.getTraceLogger().debug(TAG, "dataType = " + dataType+"refreshType = " +refreshType);
						// 输入合法性校验
						if (map == null || map.isEmpty()) {
							return;
						}

						// Any other dataType is ignored.
						switch (dataType) {
							case 4: // 实时行情
								onQuotationDataSuccess(map, refreshType);
								break;
							case 2: // 行情快照扩展
								onSnapshotExtDataSuccess(map, refreshType);
								break;
							default:
								break;
						}
					}

				});
	}

    /**
	 * Description：处理实时行情数据
	 *
	 */
	private void onQuotationDataSuccess(Map<String, QEngineBaseModel> map, int refreshType) {
		LoggerFactory.getTraceLogger().debug(TAG, "onQuotationDataSuccess.....map = " + map.toString());
		// Only entries of group "0" are updated, and each needs both stockSymbol and market; the
		// lookup key joins them with a dot, e.g. "600000" and "SH" give "600000.SH", and must
		// match the map's keys exactly.
		if (PortfolioDataBean.getInstance().mAllPortfolioDataMap.get("0") != null) {
			List<PortfolioDataInfo> allList = PortfolioDataBean.getInstance().mAllPortfolioDataMap.get("0").dataInfoList;
			if (allList != null) {
				for (PortfolioDataInfo portfolioDataInfo : allList) {
					if (portfolioDataInfo == null
							|| TextUtils.isEmpty(portfolioDataInfo.stockSymbol)
							|| TextUtils.isEmpty(portfolioDataInfo.market)) {
						continue;
					}
					String key = portfolioDataInfo.stockSymbol + "." + portfolioDataInfo.market;
					QEngineBaseModel model = map.get(key);
					//通知更新数据
					if (model == null) {
						continue;
					}
					// The cast requires every model delivered with dataType 4 to be a
					// QEngineQuotationModel.
					QEngineQuotationModel quotationModel = (QEngineQuotationModel) model;
                    // Display strings and numeric sort keys are written together so
                    // packetSortingList sorts on the same values that are shown; an empty source
                    // number sets the key to 0f.
                    portfolioDataInfo.stockPrice = quotationModel.formatPrice;
					if(!TextUtils.isEmpty(quotationModel.price)){
						portfolioDataInfo.stockPriceNum = QEngineConstants.changeStringToFloat(quotationModel.price,0);
					}else {
						portfolioDataInfo.stockPriceNum = 0f;
					}

                    portfolioDataInfo.stockQChangeRate  = quotationModel.formatPriceChangePercent;
					// Only the change-rate parse is guarded: any exception there sets the key to
					// 0f and the loop carries on.
					try {
						if (!TextUtils.isEmpty(quotationModel.priceChangePercent)) {
							portfolioDataInfo.stockQChangeRateNum = QEngineConstants.changeStringToFloat(quotationModel
									.priceChangePercent, 0);
						} else {
							portfolioDataInfo.stockQChangeRateNum = 0f;
						}
					} catch (Exception e) {
						// 解析失败时置0
						portfolioDataInfo.stockQChangeRateNum = 0f;
					}

                    portfolioDataInfo.priceChangeRatioState = quotationModel.priceChangeStatus+"";
                    portfolioDataInfo.stockQChangeAmout = quotationModel.formatPriceChangeAmount;
					if(!TextUtils.isEmpty(quotationModel.priceChangeAmount)){
						portfolioDataInfo.stockQChangeAmoutNum = QEngineConstants.changeStringToFloat(quotationModel.priceChangeAmount,0);
					}else {
						portfolioDataInfo.stockQChangeAmoutNum = 0f;
					}
                    //处理停牌“YES”  "LONG_TERM"   "SHORT_TERM"   其他认为不是停牌
					if("YES".equals(quotationModel.suspensionStatus)||"LONG_TERM".equals(quotationModel.suspensionStatus)||"SHORT_TERM".equals(quotationModel.suspensionStatus)){
						portfolioDataInfo.quoteState = "1";
					}else {
						portfolioDataInfo.quoteState = "0";
					}
                    portfolioDataInfo.stockSession = quotationModel.prePostMarketStatus;
                    portfolioDataInfo.tradeCondPrice = quotationModel.formatPrePostMarketPrice;
                    portfolioDataInfo.tradeCondPriceChangeRatioAmount = quotationModel.formatPrePostMarketPriceChange;
                    portfolioDataInfo.tradeCondPriceChangeRatioRate = quotationModel.formatPrePostMarketChangeRatio;
				}
				// The refresh is sent once after the loop, even when no entry matched; refreshType
				// 4 marks it as coming from a sync refresh.
				boolean isSortBySyncRefresh = refreshType == 4;
				PortfolioDataCenter.getInstence().sendPortfolioListDataMassageSuccess( false,isSortBySyncRefresh,false);
			}
		}
	}

    /**
     * Description：处理行情快照扩展数据
     */
    private void onSnapshotExtDataSuccess(Map<String, QEngineBaseModel> map, int refreshType) {
		LoggerFactory.getTraceLogger().debug(TAG, "onSnapshotExtDataSuccess.....map = " + map.toString());
		LoggerFactory.getTraceLogger().debug(TAG, "....onSnapshotExtBatchDataSuccess...refreshType = " + refreshType);
		// Same group "0" traversal and symbol.market matching as the quotation handler, but only
		// turnover is written, and this method sends no refresh.
		if (PortfolioDataBean.getInstance().mAllPortfolioDataMap.get("0") != null) {
			List<PortfolioDataInfo> allList = PortfolioDataBean.getInstance().mAllPortfolioDataMap.get("0").dataInfoList;
			if (allList != null) {
				for (PortfolioDataInfo portfolioDataInfo : allList) {
					if (portfolioDataInfo == null
							|| TextUtils.isEmpty(portfolioDataInfo.stockSymbol)
							|| TextUtils.isEmpty(portfolioDataInfo.market)) {
						continue;
					}
					String key = portfolioDataInfo.stockSymbol + "." + portfolioDataInfo.market;
					QEngineBaseModel qModel = map.get(key);
					if(qModel == null) {
						continue;
					}
					// The cast requires every model delivered with dataType 2 to be a
					// QEngineSecuIndicatorModel; models without a key-value map are skipped.
					QEngineSecuIndicatorModel quModel = (QEngineSecuIndicatorModel)qModel;
					if(quModel.mStrKeyValueMap == null || quModel.mStrKeyValueMap.isEmpty()) {
						continue;
					}
					//通知更新数据
					QEngineFormatModel formatModel = quModel.mStrKeyValueMap.get("tunoverRate");
					// When the "tunoverRate" entry is missing, the numeric key is set to 0f while
					// the previous turnoverRate string is kept.
					if(formatModel != null){
						portfolioDataInfo.turnoverRate = formatModel.mFormatValue;
						if (!TextUtils.isEmpty(formatModel.mSourceValue)) {
							portfolioDataInfo.turnoverRateNum = QEngineConstants.changeStringToFloat(formatModel.mSourceValue, 0);
						} else {
							portfolioDataInfo.turnoverRateNum = 0f;
						}
					}else{
						portfolioDataInfo.turnoverRateNum = 0f;
					}
				}
			}
		}
	}

}
