package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationStockCapitalFlowV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SGFundFlowInfo;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCashRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.Map;

/**
 * 资金流向: the fund flow pie of one stock, from its capital flow (keyed by stockId): the amount is
 * the total. Nothing in the tree tells how the result carries the single flows, so none are read
 * and the card shows its empty state once the request has answered.
 */
public class AFWStockDetailCashView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private String stockId;
    private SGFundFlowInfo fundFlowInfo;
    private String cacheKey = "AFWStockDetailCashView";

    public AFWStockDetailCashView(StockDetailsDataBase stockDetailsData, int viewHeight) {
        if (stockDetailsData != null) {
            stockId = stockDetailsData.stockId;
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map params) {
        super.onCreate(context, cellBasicInfo, params);
        cacheKey += stockId;
        fundFlowInfo = StockDiskCacheManager.INSTANCE.get(cacheKey, SGFundFlowInfo.class);
    }

    @Override
    public final CellRequest createRequest() {
        return new StockDetailCashRequest(stockId);
    }

    @Override
    public final void onSuccess(Object result) {
        QuotationStockCapitalFlowV50ResultPB resultPB = (QuotationStockCapitalFlowV50ResultPB) result;
        super.onSuccess(resultPB);
        if (resultPB != null) {
            fundFlowInfo = new SGFundFlowInfo();
            fundFlowInfo.money = resultPB.amount;
            StockDiskCacheManager.INSTANCE.put(cacheKey, fundFlowInfo);
        }
        StockDetailRpcLazyLoader.runIfReady(new Runnable() {
            @Override
            public final void run() {
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }, mParentType, isSelected());
    }

    @Override
    public final void onUpdate(Object result) {
        super.onUpdate((QuotationStockCapitalFlowV50ResultPB) result);
        notifyIfEmpty();
    }

    @Override
    public final void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    private void notifyIfEmpty() {
        if (fundFlowInfo == null) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public View onDisplay(View convertView, int position) {
        if (convertView == null || convertView.getId() != R.id.cash_view_container) {
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_cash_view, null);
            ((AFModuleLoadingView) convertView.findViewById(R.id.cash_view_loading)).setOnLoadingIndicatorClickListener(this);
        }
        AFModuleLoadingView loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.cash_view_loading);
        StockGraphicsFundFlowChart chart = (StockGraphicsFundFlowChart) convertView.findViewById(R.id.cash_view_canvas);
        if (fundFlowInfo == null || fundFlowInfo.items == null || fundFlowInfo.items.isEmpty()) {
            chart.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            if (isRequestSuccess()) {
                loadingView.showState(AFModuleLoadingView.EMPTY);
                loadingView.setEmptyText("暂无相关数据");
            } else {
                loadingView.showState(isRequestFinished() ? AFModuleLoadingView.ERROR : AFModuleLoadingView.LOADING);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            chart.addFundFlowData(fundFlowInfo);
        }
        return convertView;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public void onIndicatorClick() {
        onRefresh();
    }
}
