package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationStockCapitalFlowV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SGFundFlowInfo;
import com.belrovia.wealth.stock.stockdetail.model.SGFundFlowItem;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCashRequest;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

/**
 * The fund flow card: the stock's capital flow (its amount and, in jsonData, one entry per flow)
 * drawn as the fund flow pie chart, or the loading view until it has come.
 */
public class AFWStockDetailCashView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private final StockDetailsDataBase stockDetails;
    private SGFundFlowInfo fundFlowInfo;

    public AFWStockDetailCashView(StockDetailsDataBase stockDetails, int contentHeight) {
        this.stockDetails = stockDetails;
    }

    @Override
    public CellRequest createRequest() {
        return new StockDetailCashRequest(stockDetails.stockId);
    }

    @Override
    public void onSuccess(Object result) {
        QuotationStockCapitalFlowV50ResultPB flow = (QuotationStockCapitalFlowV50ResultPB) result;
        super.onSuccess(flow);
        if (flow != null) {
            SGFundFlowInfo info = new SGFundFlowInfo();
            info.money = flow.amount;
            info.items = flow.jsonData == null ? null : JSON.parseArray(flow.jsonData, SGFundFlowItem.class);
            fundFlowInfo = info;
        }
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        View view = convertView != null && convertView.getId() == R.id.cash_view_container_wrapper ? convertView
                : mLayoutInflater.inflate(R.layout.stockdetail_cash_view, null);
        StockGraphicsFundFlowChart chart = (StockGraphicsFundFlowChart) view.findViewById(R.id.cash_view_canvas);
        AFModuleLoadingView loading = (AFModuleLoadingView) view.findViewById(R.id.cash_view_loading);
        loading.setOnLoadingIndicatorClickListener(this);
        if (fundFlowInfo == null) {
            chart.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            loading.showState(isRequestSuccess() ? 3 : isRequestFinished() ? 1 : 0);
        } else {
            loading.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            chart.addFundFlowData(fundFlowInfo);
        }
        return view;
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
