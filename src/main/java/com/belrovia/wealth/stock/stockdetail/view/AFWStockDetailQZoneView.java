/*
 * Shows one stock's quote zone as a single list cell and keeps an SDStockQZoneModel for it that is
 * merged, saved and pushed out. onCreate restores the model from the disk cache, keyed by stock
 * code, and reads the show-list parameters; onDisplay binds the views, and onResume/onPause
 * subscribe to and unsubscribe from the quotation engine. Engine callbacks arrive through
 * onSuccess in three data categories (indicator, security info, quotation), and each writes into
 * the same quzoneModel. The merged model then goes to the embedded SDStockDetailInfoView and the
 * pre/post-market strip, to the activity's Handler, and as transformer events to the parent and
 * chart cells. onCreate must run before onDisplay and onRefresh, because stockCodes, showKeys and
 * quzoneModel are set there.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineFormatModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.portfolio.data.bean.SDStockQZoneBizModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellConstants;
import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellEventHelper;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as both the transformer child cell and the engine's data callback, so every subscription
 * result lands back in this instance. It renders exactly one row of a single type.
 */
public class AFWStockDetailQZoneView extends BaseChildCell implements QEngineDataCallback<QEngineBaseModel> {

    private static final String TAG = "AFWStockDetailQZoneView";
    /**
     * The constructor appends the stock code, so each stock gets its own disk-cache entry; for
     * code "600000" the key becomes "AFWStockDetailQZoneViewSD_QZONE_MODEL600000".
     */
    private String cacheKey = "AFWStockDetailQZoneViewSD_QZONE_MODEL";
    /**
     * Holds the aggregated model, which is non-null after onCreate (cached or new). Callbacks
     * change it in place and then re-save it, so fields from one data category survive updates
     * from another.
     */
    private SDStockQZoneModel quzoneModel;

    private View containerView;
    /**
     * Set in onCreate from QuotationTypeUtil.isEsHk; when true, onRefresh registers without an
     * enduring type.
     */
    private boolean isSpecialType = false;
    private List<String> stockCodes;
    private StockDetailsDataBase dataBase;
    /**
     * True only when onCreate restored a cached model, so refreshHolder paints the cached quote
     * strip and market info before any network data arrives.
     */
    private boolean hasCachedModel = false;

    /**
     * Ordered row keys split from the comma-separated "sdkShowList" parameter; showNames maps each
     * key to its label from the "sdkShowValue" JSON. While showKeys is null, buildMoreInfoModels
     * produces an empty row list.
     */
    private String[] showKeys;
    private Map<String, String> showNames;

    /**
     * A single Intent is reused for every chart-status post, and its "market_state" and
     * "stock_status" extras are overwritten each time.
     */
    private Intent statusIntent = new Intent();
    /**
     * The last market state and stock status posted to the chart cells. updateQuoteView compares
     * against them to skip repeat posts; the initial -100 values make the first comparison differ
     * unless the incoming state is itself -100.
     */
    private int lastMarketState = -100;
    private String lastStockStatus = "-100";
    private Intent marketInfoIntent;
    private Intent quotationIntent;

    /**
     * Receives a message with what = 0 and a "QUO_INFO" bundle on every dispatchQuotationInfo
     * call.
     */
    private Handler uiHandler;

    /**
     * Callbacks reach the views only through getViewHolder(), so they skip all view work when no
     * holder has been bound or the holder has been collected.
     */
    private WeakReference<QZoneViewHolder> holderRef;

    /**
     * One row of one type, so the position argument is never used.
     */
    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    /**
     * dataBase must be non-null, because its stockCode is read here to build the cache key. Both
     * event Intents are created once and reused for every dispatch.
     */
    public AFWStockDetailQZoneView(StockDetailsDataBase dataBase, Handler uiHandler) {
        this.dataBase = dataBase;
        this.uiHandler = uiHandler;
        this.cacheKey += dataBase.stockCode;
        marketInfoIntent = new Intent();
        quotationIntent = new Intent();
    }

    /**
     * <进入页面>事件
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellInfo, Map<String, String> renderData) {
        super.onCreate(context, cellInfo, renderData);
        // A cache hit marks hasCachedModel; a miss leaves an empty model, so later code can read
        // quzoneModel without null checks.
        quzoneModel = StockDiskCacheManager.INSTANCE.get(cacheKey, SDStockQZoneModel.class);
        if (null != quzoneModel) {
            hasCachedModel = true;
        } else {
            quzoneModel = new SDStockQZoneModel();
        }
        isSpecialType = QuotationTypeUtil.isEsHk(dataBase.stockType, dataBase.stockMarket);
        // The engine takes a list of codes, so the single code is wrapped in a one-element list
        // that is reused for every registration.
        stockCodes = new ArrayList<String>();
        stockCodes.add(dataBase.stockCode);

        // The empty map is kept when the parameters are missing. If the split succeeds but the
        // JSON parse throws, showKeys is already set while showNames stays empty, so every row
        // label is null.
        showNames = new HashMap<String, String>();
        String showListStr = mRequestPara.get("sdkShowList");
        String showValueStr = mRequestPara.get("sdkShowValue");
        if(showListStr != null && showValueStr != null) {
            try {
                showKeys = showListStr.split(",");
                showNames = JSON.parseObject(showValueStr, Map.class);
            } catch (Exception e) {
                Logger.error(TAG, "[stock_detail_info]", "initShowListAndValue error = " + e.getMessage());
            }
        }

        // When the hosting activity reports a new template, the rows restored from cache are
        // replaced at once by rows for the current show list, valued from the cached quotation or
        // "--".
        if (getContext() instanceof StockDetailActivity && ((StockDetailActivity)getContext()).newTemplateReceived) {
            Logger.info(TAG, "[stock_detail_info]", "template has changed, update template model");
            buildMoreInfoModels((QEngineSecuIndicatorModel)null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The info view has its own destroy hook, which only runs once onDisplay has created a
        // holder.
        if(null != viewHolder && viewHolder.infoView != null) {
            viewHolder.infoView.onDestroy();
        }
    }

    QZoneViewHolder viewHolder;

    /**
     *<onDisplay> 显示事件
     *
     */
    @Override
    public View onDisplay(View convertView, int position) {

        // A view is reused only if it is this cell's container (matching id); a null view or a
        // view of another layout is replaced by a fresh inflation.
        if(convertView == null || convertView.getId() != R.id.stockdetail_qzone_container) {
            containerView = mLayoutInflater.inflate(R.layout.stockdetail_qzone_container_view, null);
            viewHolder = new QZoneViewHolder();
            // The weak reference is refreshed on both branches, so engine callbacks always write
            // to the holder bound most recently.
            holderRef = new WeakReference<QZoneViewHolder>(viewHolder);
            viewHolder.qzoneContainer = (LinearLayout)containerView.findViewById(R.id.stockdetail_qz);
            viewHolder.infoView = (SDStockDetailInfoView) containerView.findViewById(R.id.stock_detail_info_view);
            viewHolder.infoView.setDataBase(dataBase, mTemplateTag);

            viewHolder.usContainer = (LinearLayout) containerView.findViewById(R.id.stock_qz_us);
            viewHolder.usContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the viewHolder field at click time, so the click goes to whichever
                    // holder was bound last.
                    viewHolder.infoView.doClickListener();
                }
            });
            viewHolder.usPriceView = (TextView) containerView.findViewById(R.id.stock_qz_us_prive);
            viewHolder.usIncreaseNumView = (TextView) containerView.findViewById(R.id.stock_qz_us_increase_num);
            viewHolder.usIncreaseRateView = (TextView) containerView.findViewById(R.id.stock_qz_us_increase_rate);
            viewHolder.usTimeView = (TextView) containerView.findViewById(R.id.stock_qz_us_time);
            viewHolder.usTitleView = (TextView) containerView.findViewById(R.id.stock_qz_us_title);
            viewHolder.usContainer.setBackgroundResource(R.drawable.stock_detail_qz_us);


            convertView = containerView;
            convertView.setTag(viewHolder);
            // Paints the new views straight away from the current model, whether cached or empty;
            // a recycled view keeps what it already shows.
            refreshHolder(viewHolder);
        } else {
            viewHolder = (QZoneViewHolder)convertView.getTag();
            holderRef = new WeakReference<QZoneViewHolder>(viewHolder);
        }

        return convertView;
    }

    @Override
    public void onException(int dataType, Exception e, int requestId) {
        // On an engine exception or failure, nothing in the model changes; the views are just
        // repainted from what is already held.
        refreshHolder(getViewHolder());
    }

    @Override
    public void onFail(int errorCode, String errorInfo, String title, int dataType) {
        refreshHolder(getViewHolder());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes with the same TAG and data type 1030 that onRefresh registers with, so
        // pause exactly undoes resume.
        QEngineServer.getInstance().unRegisterBatchData(TAG, 1030);
        if(viewHolder != null && viewHolder.infoView != null) {
            viewHolder.infoView.onPause();
        }
    }

    @Override
    public void onRefresh() {
        // Builds a single-stock strategy with refresh type 3 and data type 1030. The enduring type
        // 6 is added only for stocks where isSpecialType is false.
        QEngineSingleStrategy strategy = new QEngineSingleStrategy();
        strategy.setRefreshType(3);
        strategy.setDataType(1030);
        if(!isSpecialType) {
            strategy.setEnduringType(6);
        }
        QEngineServer.getInstance().registerBatchData(stockCodes, TAG, strategy, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-registers, which pairs with the unregister done in onPause.
        onRefresh();
    }

    @Override
    public void onSuccess(Map<String, QEngineBaseModel> dataMap, int dataCategory, int dataType) {
        Logger.debug(TAG, "[stock_detail_info]", "....."+"onBatchDataSuccess...dataType="+dataCategory);
        // Branches on dataCategory, not dataType. Each case sits in a do-while(false), so an early
        // break leaves quzoneModel untouched for that callback.
        switch (dataCategory) {
            case 2:
                do {
                    if (dataMap == null || dataMap.size() == 0) {
                        break;
                    }

                    // Indicator data: rows are rebuilt from the indicator map, the IPO fields are
                    // copied with "--" for absent values, then the model is saved, dispatched and
                    // shown.
                    QEngineSecuIndicatorModel securityIndicatorModel = (QEngineSecuIndicatorModel) dataMap.get(dataBase.stockCode);
                    if (null == securityIndicatorModel || securityIndicatorModel.mStrKeyValueMap == null || securityIndicatorModel.mStrKeyValueMap.isEmpty()) {
                        break;
                    }

                    // Must run before the IPO copy, since it may create mQuotation itself while
                    // filling unlistedStockApplyCode.
                    buildMoreInfoModels(securityIndicatorModel);
                    if(null == quzoneModel.mQuotation ) {
                        quzoneModel.mQuotation = new SDStockQZoneQuotation();
                    }

                    quzoneModel.mQuotation.ipoStatus = getIndicatorValue("ipoStatus", securityIndicatorModel);
                    quzoneModel.mQuotation.ipoCurrentStage = getIndicatorValue("currentSubscriptionStage", securityIndicatorModel);

                    StockDiskCacheManager.INSTANCE.putObjectLogged(cacheKey, quzoneModel);
                    dispatchQuotationInfo(quzoneModel);
                    if(getViewHolder() != null ) {
                        SDStockDetailInfoView infoView = getViewHolder().infoView;
                        infoView.updateQuotationInfo(quzoneModel.mMoreInfoModels, dataBase, true);
                        infoView.updateStockStatus(quzoneModel.mQuotation);
                    }
                } while (false);

                break;
            case 1024:
                do {
                    if (dataMap == null || dataMap.isEmpty()) {
                        break;
                    }

                    // Security info: copies the name and maps listedStatus case-insensitively as
                    // DELISTED→"1", LISTED→"2", NOT_LISTED→"3", "NULL"→"4"; any other value keeps
                    // the previous state. This branch does not write the disk cache.
                    QEngineSecuInfoModel model = (QEngineSecuInfoModel) dataMap.get(dataBase.stockCode);
                    if (model == null) {
                        break;
                    }
                    if(null == quzoneModel.mMarketInfo) {
                        quzoneModel.mMarketInfo = new SDStockQZoneMarketInfo();
                    }
                    if (null == quzoneModel.mQuotation) {
                        quzoneModel.mQuotation = new SDStockQZoneQuotation();
                    }
                    quzoneModel.mQuotation.stockName = model.name;
                    if ("DELISTED".equalsIgnoreCase(model.listedStatus)) {
                        quzoneModel.mQuotation.state = "1";
                    } else if ("LISTED".equalsIgnoreCase(model.listedStatus)) {
                        quzoneModel.mQuotation.state = "2";
                    } else if ("NOT_LISTED".equalsIgnoreCase(model.listedStatus)) {
                        quzoneModel.mQuotation.state = "3";
                    } else if ("NULL".equalsIgnoreCase(model.listedStatus)) {
                        quzoneModel.mQuotation.state = "4";
                    }
                    QZoneViewHolder holder = getViewHolder();
                    // Only delisted ("1") or not-listed ("3") stocks refresh the key info and
                    // dispatch here; listed stocks are left to the quotation branch.
                    if(null != holder &&  ("1".equals(quzoneModel.mQuotation.state) || "3".equals(quzoneModel.mQuotation.state))) {
                        holder.infoView.updateKeyInfo(quzoneModel);
                        dispatchQuotationInfo(quzoneModel);
                    }
                } while (false);
                break;
            case 4:
                do {
                    if (dataMap == null || dataMap.isEmpty()) {
                        break;
                    }

                    // Quotation data: copies formatted prices into mQuotation, maps session and
                    // suspension codes, sets market info and times, then refreshes rows, cache,
                    // the strip and listeners in that order.
                    QEngineQuotationModel quotationModel = (QEngineQuotationModel) dataMap.get(dataBase.stockCode);
                    if (null == quotationModel) {
                        break;
                    }
                    // Stores the raw price on the shared dataBase, where the info view set up with
                    // it can read it.
                    dataBase.price = quotationModel.price;
                    if (null == quzoneModel.mQuotation) {
                        quzoneModel.mQuotation = new SDStockQZoneQuotation();
                    }
                    quzoneModel.mQuotation.stockCode = quotationModel.symbol;
                    quzoneModel.mQuotation.open = quotationModel.formatOpen;
                    quzoneModel.mQuotation.lastClose = quotationModel.formatLastClose;
                    quzoneModel.mQuotation.amount = quotationModel.formatAmount;
                    quzoneModel.mQuotation.volume = quotationModel.formatVolume;
                    quzoneModel.mQuotation.high = quotationModel.formatHigh;
                    quzoneModel.mQuotation.low = quotationModel.formatLow;
                    quzoneModel.mQuotation.price = quotationModel.formatPrice;
                    // BEFORE→"0", IN→"1", AFTER→"2"; any other status keeps the previous session.
                    // updateQuoteView shows the pre/post strip only for "0" and "2".
                    if("BEFORE".equals(quotationModel.prePostMarketStatus)) {
                        quzoneModel.mQuotation.stockSession = "0";
                    } else if("IN".equals(quotationModel.prePostMarketStatus)) {
                        quzoneModel.mQuotation.stockSession = "1";
                    } else if("AFTER".equals(quotationModel.prePostMarketStatus)) {
                        quzoneModel.mQuotation.stockSession = "2";
                    }
                    // String concatenation turns the change status into text, for example 1
                    // becomes "1", which updateQuoteView compares against "1" to add "+" signs.
                    quzoneModel.mQuotation.tradeCondPriceChangeStatus = "" + quotationModel.prePostMarketChangeStatus;
                    quzoneModel.mQuotation.tradeCondPrice = quotationModel.formatPrePostMarketPrice;
                    quzoneModel.mQuotation.tradeCondPriceChangeRatioAmount = quotationModel.formatPrePostMarketPriceChange;
                    quzoneModel.mQuotation.tradeCondPriceChangeRatioRate = quotationModel.formatPrePostMarketChangeRatio;
                    quzoneModel.mQuotation.priceChangeRatioState = "" + quotationModel.priceChangeStatus;
                    // YES, LONG_TERM or SHORT_TERM (any case) mean suspended, "1"; any other
                    // value, including null, gives "0".
                    if ("YES".equalsIgnoreCase(quotationModel.suspensionStatus)
                            || "LONG_TERM".equalsIgnoreCase(quotationModel.suspensionStatus)
                            || "SHORT_TERM".equalsIgnoreCase(quotationModel.suspensionStatus)) {
                        quzoneModel.mQuotation.status = "1";
                    } else {
                        quzoneModel.mQuotation.status = "0";
                    }
                    quzoneModel.mQuotation.priceChangeRatioAmount = quotationModel.formatPriceChangeAmount;
                    quzoneModel.mQuotation.priceChangeRatioRate = quotationModel.formatPriceChangePercent;



                    if (null == quzoneModel.mMarketInfo) {
                        quzoneModel.mMarketInfo = new SDStockQZoneMarketInfo();
                    }
                    quzoneModel.mMarketInfo.stateDec = quotationModel.currentTradingStatusNotice;
                    quzoneModel.mMarketInfo.state = QuotationTypeUtil.getTradePhaseCode(quotationModel.currentTradingStatus);



                    // The raw millisecond date is kept next to its formatted form; the pre/post
                    // time is filled only for US-market stocks.
                    quzoneModel.mQuotation.tradeDate = getTimeStr(quotationModel.date, quotationModel.timeZone);
                    quzoneModel.mQuotation.date = quotationModel.date;
                    quzoneModel.mQuotation.tradeCondTime = getTimeStr("HH:mm zzz", quotationModel.timeZone, quotationModel.prePostTradeDate);

                    // Runs after all quotation fields are set, so the open/high/low and similar
                    // rows pick up the new values; the later put saves the model again with the
                    // strip data.
                    refreshMoreInfo();

                    StockDiskCacheManager.INSTANCE.put(cacheKey, quzoneModel);
                    updateQuoteView(quzoneModel);
                    dispatchMarketInfo(quzoneModel);

                    // 通知transformer ui完成
                    mTransformerRefreshManager.dataReceived(mCellId, true);
                } while (false);
                break;
            default:
                break;
        }
    }

    /* 交易时间，负数时返回空串；美股带时区 */
    private String getTimeStr(long date, String timeZone) {
        if (date < 0L) {
            return "";
        }
        SimpleDateFormat format;
        if (QuotationTypeUtil.isUsMarket(dataBase.stockMarket)) {
            format = new SimpleDateFormat("MM-dd HH:mm:ss zzz", Locale.US);
        } else {
            format = new SimpleDateFormat("MM-dd HH:mm:ss");
        }
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(date));
    }

    /* 盘前盘后交易时间，仅美股有值 */
    private String getTimeStr(String pattern, String timeZone, long date) {
        if (date < 0L || !QuotationTypeUtil.isUsMarket(dataBase.stockMarket)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(date));
    }

    /**
     * Returns "--" when the key is absent or its formatted value is empty. The caller must already
     * have checked that mStrKeyValueMap is non-null.
     */
    private static String getIndicatorValue(String key, QEngineSecuIndicatorModel securityIndicatorModel) {
        QEngineFormatModel formatModel = securityIndicatorModel.mStrKeyValueMap.get(key);

        if (formatModel == null || TextUtils.isEmpty(formatModel.mFormatValue))
            return "--";

        return formatModel.mFormatValue;
    }

    private void refreshMoreInfo() {
        // True when there are no rows yet, and then the whole list is rebuilt; otherwise the
        // existing rows are kept and only the six quotation-backed keys are overwritten.
        boolean isModelValid = quzoneModel.mMoreInfoModels == null || quzoneModel.mMoreInfoModels.isEmpty();
        if (isModelValid) {
            buildMoreInfoModels((QEngineSecuIndicatorModel) null);
        } else {
            // Rows with other keys keep their indicator values, so a quotation update never clears
            // data from the indicator branch. This path expects mQuotation to be non-null, which
            // the quotation branch guarantees before calling.
            for (int i = 0; i < quzoneModel.mMoreInfoModels.size(); i++) {
                SDStockQZoneBizModel model = quzoneModel.mMoreInfoModels.get(i);
                if (model == null || TextUtils.isEmpty(model.mKey))
                    continue;
                String key = model.mKey;
                if ("open".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.open;
                } else if ("lastClose".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.lastClose;
                } else if ("amount".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.amount;
                } else if ("high".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.high;
                } else if ("low".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.low;
                } else if ("volume".equals(key)) {
                    model.mValue = quzoneModel.mQuotation.volume;
                }
            }
        }

        //写入磁盘缓存
        StockDiskCacheManager.INSTANCE.putObjectLogged(cacheKey, quzoneModel);
        if(getViewHolder() != null ) {
            SDStockDetailInfoView infoView = getViewHolder().infoView;
            infoView.updateQuotationInfo(quzoneModel.mMoreInfoModels, dataBase, true);
            infoView.updateStockStatus(quzoneModel.mQuotation);
        }
    }

    /* 构建 quzoneModel.mMoreInfoModels 列表 */
    private void buildMoreInfoModels(QEngineSecuIndicatorModel securityIndicatorModel) {
        //构建一个模型List
        List<SDStockQZoneBizModel> modelList = new ArrayList<SDStockQZoneBizModel>();
        if(showKeys != null && showNames != null) {
            for(int i = 0; i < showKeys.length; i++) {

                String key = showKeys[i];
                SDStockQZoneBizModel model = new SDStockQZoneBizModel();
                model.mKey = key;
                model.mName = showNames.get(key);
                // Indicator values are read only when a model with a map is passed in; calls with
                // null build rows from quotation data alone.
                if(securityIndicatorModel != null && securityIndicatorModel.mStrKeyValueMap != null) {
                    QEngineFormatModel data = securityIndicatorModel.mStrKeyValueMap.get(key);

                    if(null != data) {
                        model.mValue = data.mFormatValue;
                    }

                    // The online apply code is also copied onto the quotation as
                    // unlistedStockApplyCode, using "" when the indicator lacks it.
                    if("applyCodeOnline".equals(key)){
                        if (null == quzoneModel.mQuotation) {
                            quzoneModel.mQuotation = new SDStockQZoneQuotation();
                        }
                        quzoneModel.mQuotation.unlistedStockApplyCode =  (data == null ? "" : data.mFormatValue);
                    }
                }

                if(TextUtils.isEmpty(model.mValue)) {

                    String tempMValue = "--"; //设置默认
                    if(null != quzoneModel.mQuotation) {

                        if ("open".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.open;
                        } else if ("lastClose".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.lastClose;
                        } else if ("amount".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.amount;
                        } else if ("high".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.high;
                        } else if ("low".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.low;
                        } else if ("volume".equals(key)) {
                            tempMValue = quzoneModel.mQuotation.volume;
                        }
                    }

                    model.mValue = tempMValue;
                }
                modelList.add(model);
            }
        }

        // Replaces the list as a whole, so old rows for keys no longer in showKeys disappear; a
        // null showKeys leaves an empty list.
        quzoneModel.mMoreInfoModels = modelList;
    }


    private void updateQuoteView(SDStockQZoneModel model) {
        do {
            // Nothing is shown or dispatched without a quotation; market-info posting also stops
            // here.
            if (null == model.mQuotation) {
                break;
            }

            if (getViewHolder() != null) {
                // The pre/post strip is visible only for US-market stocks in session "0" or "2";
                // any other case hides it.
                if((("0".equals(model.mQuotation.stockSession)) || "2".equals(model.mQuotation.stockSession)) && QuotationTypeUtil.isUsMarket(dataBase.stockMarket)) {
                    CAS.setVisibilityIfChanged(getViewHolder().usContainer, View.VISIBLE);

                    if (getViewHolder() != null && null != quzoneModel.mQuotation) {
                        String title = "";
                        if("0".equals(quzoneModel.mQuotation.stockSession)) {
                            title = "盘前";
                        } else if("2".equals(quzoneModel.mQuotation.stockSession)) {
                            title = "盘后";
                        }
                        CAS.setTextIfChanged(getViewHolder().usTitleView, title);
                        int color = QuotationTextUtil.getTopBackgroundColor(mContext, quzoneModel.mQuotation.tradeCondPriceChangeStatus);
                        CAS.setTextColorIfChanged(getViewHolder().usPriceView, color);
                        CAS.setTextColorIfChanged(getViewHolder().usIncreaseNumView, color);
                        CAS.setTextColorIfChanged(getViewHolder().usIncreaseRateView, color);
                        CAS.setTextIfChanged(getViewHolder().usPriceView, quzoneModel.mQuotation.tradeCondPrice);
                        String amount = quzoneModel.mQuotation.tradeCondPriceChangeRatioAmount;
                        String rate = quzoneModel.mQuotation.tradeCondPriceChangeRatioRate;
                        // A change status of "1" prefixes non-empty values with "+", for example
                        // "0.52" becomes "+0.52"; other statuses show the text unchanged.
                        if(TextUtils.equals(quzoneModel.mQuotation.tradeCondPriceChangeStatus, "1")) {
                            if(!TextUtils.isEmpty(amount)) {
                                amount = "+" + amount;
                            }
                            if(!TextUtils.isEmpty(rate)) {
                                rate = "+" + rate;
                            }
                        }

                        CAS.setTextIfChanged(getViewHolder().usIncreaseNumView, amount);
                        CAS.setTextIfChanged(getViewHolder().usIncreaseRateView, rate);
                        // An empty trade time leaves the previous text in place instead of
                        // clearing it.
                        if(TextUtils.isEmpty(quzoneModel.mQuotation.tradeCondTime)) {
                            Logger.debug(TAG, "[stock_detail_info]", "......mQZoneMode.mQuotation.tradeCondTime is null");
                        } else {
                            CAS.setTextIfChanged(getViewHolder().usTimeView, quzoneModel.mQuotation.tradeCondTime);
                        }
                    }

                } else {
                    CAS.setVisibilityIfChanged(getViewHolder().usContainer, View.GONE);
                }
                getViewHolder().infoView.updateKeyInfo(model);
            }

            // Runs even without a bound holder, so the activity and parent cell still receive
            // every quotation.
            dispatchQuotationInfo(model);

            if (null == quzoneModel.mMarketInfo) {
                break;
            }
            //市场状态未变，且股票状态未变或为空时，不重复通知
            if (lastMarketState == quzoneModel.mMarketInfo.state && (TextUtils.equals(lastStockStatus, model.mQuotation.status) || TextUtils.isEmpty(model.mQuotation.status))) {
                break;
            }
            lastMarketState = quzoneModel.mMarketInfo.state;
            lastStockStatus = model.mQuotation.status;

            statusIntent.putExtra("market_state", quzoneModel.mMarketInfo.state);
            statusIntent.putExtra("stock_status", model.mQuotation.status);

            // Both chart events share statusIntent. The five-day event is posted only when its
            // destination id resolves and the stock status is non-empty.
            TransformerCellEvent event = new TransformerCellEvent(SDCellEventHelper.get(SDCellConstants.minuteChartCardAlias()),
                    0, TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", statusIntent);
            TransformerCellEvent event1 = new TransformerCellEvent(SDCellEventHelper.get(SDCellConstants.fiveDayMinuteChartCard()),
                    0, TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", statusIntent);

            mTransformerCellEventDispatcher.postEvent(event);
            if(!TextUtils.isEmpty(event1.destCellID) && !TextUtils.isEmpty(model.mQuotation.status)) {
                mTransformerCellEventDispatcher.postEvent(event1);
            }
        } while (false);
    }

    private void refreshHolder(QZoneViewHolder holder) {
        // Without a holder there are no views to paint, so the model is left untouched.
        if (holder == null) {
            return;
        }
        // Ensures rows exist before they are shown: an empty list is built from the show keys and
        // the current quotation.
        boolean isModelValid = quzoneModel.mMoreInfoModels == null || quzoneModel.mMoreInfoModels.isEmpty();
        if (isModelValid) {
            buildMoreInfoModels((QEngineSecuIndicatorModel) null);
        }
        SDStockDetailInfoView infoView = getViewHolder().infoView;
        infoView.updateQuotationInfo(quzoneModel.mMoreInfoModels, dataBase, true);
        infoView.updateStockStatus(quzoneModel.mQuotation);

        // Only a model restored from cache is shown at once through the strip and market info; a
        // fresh model waits for the quotation branch.
        if(hasCachedModel) {
            updateQuoteView(quzoneModel);
            dispatchMarketInfo(quzoneModel);
        }
    }

    private QZoneViewHolder getViewHolder() {
        // Returns null both before the first onDisplay and after the holder has been collected.
        return holderRef != null ? holderRef.get() : null;
    }


    private void dispatchQuotationInfo(SDStockQZoneModel model) {
        // Fills in an empty quotation name from dataBase, which covers the quotation branch before
        // any security info has arrived.
        if (null != model && null != model.mQuotation && TextUtils.isEmpty(model.mQuotation.stockName) && !TextUtils.isEmpty(dataBase.stockName)) {
            model.mQuotation.stockName = dataBase.stockName;
        }
        // The same model goes to two places: the Handler as a serialized bundle, and the parent
        // cell as an event on the reused quotationIntent.
        Message message = Message.obtain();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("QUO_INFO", model);
        message.setData(bundle);
        uiHandler.sendMessage(message);
        quotationIntent.putExtra("QUO_INFO", model);
        TransformerCellEvent event = new TransformerCellEvent(mParentCellId,
                0, mCellId, TransformerCellEvent.Action.ACTION_TRANSFER_DATA_QUOTATION_INFO, "", quotationIntent);
        mTransformerCellEventDispatcher.postEvent(event);
    }

    private void dispatchMarketInfo(SDStockQZoneModel model) {
        // Posts to the parent cell only when market info exists, so it does nothing until the
        // quotation or security branch has created it.
        if (null == model || null == model.mMarketInfo) {
            return;
        }
        marketInfoIntent.putExtra("MARKET_INFO", model.mMarketInfo);
        TransformerCellEvent event = new TransformerCellEvent(mParentCellId,
                0, mCellId, TransformerCellEvent.Action.ACTION_TRANSFER_DATA_MARKET_INFO, "", marketInfoIntent);
        mTransformerCellEventDispatcher.postEvent(event);
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher eventDispatcher) {
        mTransformerCellEventDispatcher = eventDispatcher;
    }

    /**
     * Caches the inflated child views and is stored as the container's tag, so recycled containers
     * reuse their lookups. The us* views make up the pre/post-market strip.
     */
    static final class QZoneViewHolder {
        LinearLayout qzoneContainer;
        SDStockDetailInfoView infoView;

        LinearLayout usContainer;
        TextView usTitleView;
        TextView usPriceView;
        TextView usIncreaseNumView;
        TextView usIncreaseRateView;
        TextView usTimeView;
    }
}
