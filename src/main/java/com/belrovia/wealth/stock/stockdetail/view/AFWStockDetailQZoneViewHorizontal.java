/*
 * Shows a landscape quote header for one stock: its name, its price coloured by direction of
 * change, its trade amount or volume, and its last trade time. onCreate inflates the layout, fills
 * a ViewHolder and loads a cached SDQLandscapeModel stored under a key built from the stock code.
 * onResume registers with QEngineServer through onRefresh, and onPause unregisters with the same
 * key, so onCreate must run before both. onSuccess copies each pushed quotation into the model,
 * redraws through updateViews and saves the model back to the disk cache. updateViews also posts a
 * transfer-data event that carries stock status and market state in one shared Intent.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal;
import com.belrovia.wealth.stock.stockdetail.model.SDQLandscapeModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.StringUtils;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AFWStockDetailQZoneViewHorizontal  extends BaseChildCell implements QEngineDataCallback<QEngineBaseModel> {
    /**
     * onCreate appends the stock code to this prefix, giving e.g.
     * "AFWStockDetailQZoneViewLandscape600000". The result is used both as the disk cache key and
     * as the QEngineServer registration key.
     */
    private String  cacheKey               = "AFWStockDetailQZoneViewLandscape";
    private View containerView;
    private ViewHolder holder;
    private SDQLandscapeModel landscapeModel;
    private StockDetailsDataBase stockDetails;

    /**
     * The same Intent is reused for every posted event, so an extra set once stays on it even when
     * a later status is empty.
     */
    private Intent intent;


    public AFWStockDetailQZoneViewHorizontal(StockDetailsDataBase stockDetailsDataBase) {
        this.stockDetails=stockDetailsDataBase;
        intent=new Intent();
    }

    /**
     * Needs holder from onCreate. Fields are redrawn only when both stockDetails and the model
     * exist, but the event below is posted whenever the model exists.
     */
    private void updateViews() {
        StockDetailsDataBase stockDetail = this.stockDetails;
        SDQLandscapeModel model=landscapeModel;
        if (stockDetail != null && model != null) {
            this.stockDetails = stockDetail;
            this.landscapeModel = model;

            // Uses the same isMri check as the title set in onCreate, so an Mri stock shows amount
            // and any other stock shows volume.
            if(QuotationTypeUtil.isMri(stockDetail.stockType)){
                CAS.setTextIfChanged(holder.tradeNumView, model.amount);
            }else {
                CAS.setTextIfChanged(holder.tradeNumView, model.volume);
            }
            if(model.stockName != null && !model.stockName.equals("")){
                CAS.setTextIfChanged(holder.stockNameView,model.stockName);
            }else{
                CAS.setTextIfChanged(holder.stockNameView,"--");
            }
            // A stockState of "1" shows fixed text and leaves the price colour as it was.
            if (TextUtils.equals("1", this.stockDetails.stockState)) {
                holder.priceView.setText("退市");
            }else {
                String str;
                int priceColor;
                if (this.landscapeModel == null) {
                str = null;
                }else{
                    "1".equalsIgnoreCase(this.landscapeModel.stockStatus);
                    str = StringUtils.toDisplayPrice(this.landscapeModel.price);
                }
                // A null price string keeps the previous text, but the colour is still taken from
                // priceChangeRatioState.
                if (str != null) {
                    CAS.setTextIfChanged(this.holder.priceView, str);
                }

                priceColor = QuotationTextUtil.getPriceColor(this.mContext, this.landscapeModel.priceChangeRatioState);
                CAS.setTextColorIfChanged(this.holder.priceView, priceColor);
            }

            if(!TextUtils.isEmpty(model.tradeDate)){
                CAS.setTextIfChanged(this.holder.tradeTimeView,model.tradeDate);
            }else{
                CAS.setTextIfChanged(this.holder.tradeTimeView,"--");
            }



        }

        if(this.landscapeModel != null) {
            if(!TextUtils.isEmpty(landscapeModel.stockStatus)){
                intent.putExtra("stock_status", landscapeModel.stockStatus);
            }
            // A marketState of -100 is not forwarded, so a value put by an earlier call stays on
            // the Intent.
            if(landscapeModel.marketState != -100) {
                intent.putExtra("market_state", landscapeModel.marketState);
            }
            TransformerCellEvent event = new TransformerCellEvent(null,0, TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", intent);
            mTransformerCellEventDispatcher.postEvent(event);
        }
    }

    /**
     * Exactly one child cell of a single type, so position is never used to choose a layout.
     */
    public int getChildCellItemCount() {
        return 1;
    }

    public int getChildCellType(int position) {
        return 0;
    }

    public int getChildCellTypeCount() {
        return 1;
    }

    /**
     * Reacts only to custom events whose "show_type" extra is "AMOUNT" or "VOLUME". It changes
     * only the title; the value shown still follows the isMri check in updateViews.
     */
    public void onAction(String action,final TransformerCellEvent hostEvent) {
        if(hostEvent!=null) {
            if(hostEvent.action.equals(TransformerCellEvent.Action.ACTION_CUSTOM))
            {
                String str = hostEvent.getEventData().getStringExtra("show_type");
                if (!TextUtils.isEmpty(str))
                {
                    if (TextUtils.equals("AMOUNT", str))
                    {
                        if ((this.holder != null) && (this.holder.tradeNumTitleView != null)) {
                            this.holder.tradeNumTitleView.setText("成交额");
                        }
                    } else if ((TextUtils.equals("VOLUME", str)) && (this.holder != null) && (this.holder.tradeNumTitleView != null)){
                        this.holder.tradeNumTitleView.setText("成交量");
                    }
                }
            }
        }
    }

    public void onCreate(Context context,CellBasicInfo cellBasicInfo,Map<String,String> args)
    {
        super.onCreate(context,cellBasicInfo,args);
        // Inflated once with no parent; onDisplay hands out this single view and never builds
        // another.
        this.containerView = this.mLayoutInflater.inflate(R.layout.stockdetail_horizontal_qzone_container_view, null);
        this.holder =new ViewHolder();
        holder.stockNameView= (AutofitTextView) this.containerView.findViewById(R.id.horizontal_graphics_quotezone_stockname);
        holder.finishButton= (ImageView) this.containerView.findViewById(R.id.horizontal_graphics_finish);
        holder.priceView= (AutofitTextView) this.containerView.findViewById(R.id.stock_condition_price_tv);
        holder.tradeNumTitleView=(TextView)this.containerView.findViewById(R.id.stock_condition_trade_num_title);
        holder.tradeNumView = (TextView) this.containerView.findViewById(R.id.stock_condition_trade_num);
        holder.tradeTimeView = (TextView) this.containerView.findViewById(R.id.stock_condition_time);
        if(QuotationTypeUtil.isMri(this.stockDetails.stockType)){
            holder.tradeNumTitleView.setText("成交额");
        }else{
            holder.tradeNumTitleView.setText("成交量");
        }
        // Closes the host screen only when the context is a StockDetailActivityHorizontal; in any
        // other context the tap does nothing.
        holder.finishButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                if ((AFWStockDetailQZoneViewHorizontal.this.mContext instanceof StockDetailActivityHorizontal)) {
                    ((StockDetailActivityHorizontal)AFWStockDetailQZoneViewHorizontal.this.mContext).finish();
                }
            }
        });
        holder.stockNameView.setTextColor(ThemeUtils.getColor(getContext(), R.color.qzone_cell_value_color));

        // Appends on every call, so onCreate must run once per instance or the key would repeat
        // the code.
        cacheKey = cacheKey + this.stockDetails.stockCode;
        // The cached model lets the header show last known values before the first push. An empty
        // model replaces a cache miss so that onSuccess can assign fields without null checks.
        landscapeModel = StockDiskCacheManager.INSTANCE.get(cacheKey, SDQLandscapeModel.class);
        if (this.landscapeModel == null) {
            landscapeModel = new SDQLandscapeModel();
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * A view that already has the container id reuses the holder from its tag and is not
     * refreshed. Otherwise the inflated container is tagged with the holder and redrawn.
     */
    public View onDisplay(View view, int position) {
        if ((view != null) && (view.getId() == R.id.stockdetail_qzone_container)) {
            holder = (ViewHolder) view.getTag();
        }else{
            view = this.containerView;
            view.setTag(this.holder);
            updateViews();
        }
        return view;
    }

    /**
     * Failures still redraw, so the header shows the cached or last received values instead of
     * staying blank.
     */
    public void onException(int requestType, Exception ex, int extra)
    {
        Logger.d("AFWStockDetailQZoneViewLandscape", "[stock_detail_info]", "ex: " + ex);
        updateViews();
    }

    /**
     * Same as onException: logs the error code and message, then redraws from the current model.
     */
    public void onFail(int requestType, String errCode, String errMsg, int extra)
    {
        Logger.d("AFWStockDetailQZoneViewLandscape", "[stock_detail_info]", "errorCode: " + errCode + ", errorDesc: " + errMsg);
        updateViews();
    }

    public void onPause()
    {
        super.onPause();
        // Must use the key and data type 4 that onRefresh registered with.
        QEngineServer.getInstance().unRegisterBatchData(this.cacheKey, 4);
    }

    /**
     * Registers one code. Enduring type 4 is set only when the isEsHk check fails, and data type 4
     * matches the filter in onSuccess.
     */
    public void onRefresh()
    {
        List<String> codes = new ArrayList<>();
        codes.add(this.stockDetails.stockCode);
        QEngineSingleStrategy strategy = new QEngineSingleStrategy();
        strategy.setRefreshType(3);
        if (!QuotationTypeUtil.isEsHk(this.stockDetails.stockType, this.stockDetails.stockMarket)) {
            strategy.setEnduringType(4);
        }
        strategy.setDataType(4);
        QEngineServer.getInstance().registerBatchData(codes, this.cacheKey, strategy, this);
    }

    public void onResume()
    {
        super.onResume();
        // Each resume re-registers, pairing with the unregister in onPause.
        onRefresh();
    }

    public void onSuccess(Map<String, QEngineBaseModel> responseData, int dataType, int requestType)
    {
        Logger.info("AFWStockDetailQZoneViewLandscape", "[stock_detail_info]", ".....onBatchDataSuccess...dataType=" + dataType);
        // Any other data type, or a null or empty map, is ignored. The entry for this stock's code
        // is cast to QEngineQuotationModel.
        if ((responseData != null) && (!responseData.isEmpty()) && (dataType == 4)) {
            QEngineQuotationModel quotation = (QEngineQuotationModel)responseData.get(this.stockDetails.stockCode);
            if (quotation != null)
            {
                this.landscapeModel.price = quotation.formatPrice;
                // Also written to the shared stockDetails object so other holders of it see the
                // latest price.
                stockDetails.price = quotation.formatPrice;
                this.landscapeModel.stockName = quotation.name;
                this.landscapeModel.marketState = QuotationTypeUtil.getTradePhaseCode(quotation.currentTradingStatus);
                this.landscapeModel.stockStatus = QuotationTypeUtil.getTermFlag(quotation.suspensionStatus);
                String str = quotation.timeZone;
                long l = quotation.date;

                SDQLandscapeModel landscapeModel = this.landscapeModel;
                // A negative date gives an empty tradeDate, which updateViews shows as "--".
                if (l < 0L){
                   str = "";
               }
                else if (QuotationTypeUtil.isUsMarket(stockDetails.stockMarket)){
                    // For US markets the time is formatted in the quotation's own zone with its
                    // abbreviation, e.g. "09:30 EST". TimeZone.getTimeZone falls back to GMT for
                    // an unknown id.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm zzz", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone(str));
                    str = sdf.format(new Date(quotation.date));
                }
                else
                    str = new SimpleDateFormat("HH:mm").format(new Date(quotation.date));

                landscapeModel.tradeDate = str;
                this.landscapeModel.amount = quotation.formatAmount;
                this.landscapeModel.volume = quotation.formatVolume;
                // Stored as a string because getPriceColor takes the state in that form.
                this.landscapeModel.priceChangeRatioState = String.valueOf(quotation.priceChangeStatus);
                // Redraws before caching, so the disk copy always matches what was just shown.
                updateViews();
              StockDiskCacheManager.INSTANCE.put(cacheKey, landscapeModel);
            }
        }
    }

    /**
     * Caches the view lookups and is attached as the container's tag so onDisplay can recover it.
     */
    static final class ViewHolder {
        AutofitTextView stockNameView;
        ImageView finishButton;
        AutofitTextView priceView;
        TextView tradeNumTitleView;
        TextView tradeNumView;
        TextView tradeTimeView;
    }
}
