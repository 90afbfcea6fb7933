package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;

import com.alipay.finscbff.finance.financialStatement.FinancialStatementBlockPB;
import com.alipay.finscbff.finance.financialStatement.FinancialStatementResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDStockFinanceModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailNewFinanceRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.List;

/**
 * 财务: the stock's statements, one section per block the result carries (key index, profit, cash
 * flow, assets and liabilities); a missing block hides its section.
 */
public class AFWStockDetailFinanceView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private StockDetailsDataBase stockDetailsData;
    private List<FinancialStatementBlockPB> blocks;

    public AFWStockDetailFinanceView(StockDetailsDataBase stockDetailsData, int viewHeight) {
        this.stockDetailsData = stockDetailsData;
    }

    @Override
    public final CellRequest createRequest() {
        return stockDetailsData == null ? null : new StockDetailNewFinanceRequest(stockDetailsData.stockCode, stockDetailsData.stockMarket, stockDetailsData.stockType);
    }

    @Override
    public final void onSuccess(Object result) {
        FinancialStatementResultPB resultPB = (FinancialStatementResultPB) result;
        super.onSuccess(resultPB);
        if (resultPB != null && resultPB.blocks != null) {
            blocks = resultPB.blocks;
        }
        StockDetailRpcLazyLoader.runIfReady(new Runnable() {
            @Override
            public final void run() {
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }, mParentType, isSelected());
    }

    @Override
    public final void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        if (convertView == null || convertView.getId() != R.id.finance_view_container) {
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_finance_view, null);
            ((AFModuleLoadingView) convertView.findViewById(R.id.finance_loading)).setOnLoadingIndicatorClickListener(this);
        }
        AFModuleLoadingView loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.finance_loading);
        boolean empty = blocks == null || blocks.isEmpty();
        loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            loadingView.showState(isRequestSuccess() ? AFModuleLoadingView.EMPTY : isRequestFinished() ? AFModuleLoadingView.ERROR : AFModuleLoadingView.LOADING);
        }
        show(convertView, R.id.finance_keyindex, SDStockFinanceModel.getKeyIndexBlock(blocks));
        show(convertView, R.id.finance_profit, SDStockFinanceModel.getProfitBlock(blocks));
        show(convertView, R.id.finance_cashflow, SDStockFinanceModel.getCashFlowBlock(blocks));
        show(convertView, R.id.finance_assetLiability, SDStockFinanceModel.getAssertBlock(blocks));
        return convertView;
    }

    private static void show(View root, int sectionId, FinancialStatementBlockPB block) {
        root.findViewById(sectionId).setVisibility(block == null ? View.GONE : View.VISIBLE);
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
