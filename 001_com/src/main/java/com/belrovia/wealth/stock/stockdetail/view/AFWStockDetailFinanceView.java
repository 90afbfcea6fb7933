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
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.List;

/**
 * The finance card: the stock's financial statement, one section per block it has (key indexes,
 * profit, assets and liabilities, cash flow), or the loading view until it has come.
 */
public class AFWStockDetailFinanceView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private final StockDetailsDataBase stockDetails;
    private List<FinancialStatementBlockPB> blocks;

    public AFWStockDetailFinanceView(StockDetailsDataBase stockDetails, int contentHeight) {
        this.stockDetails = stockDetails;
    }

    @Override
    public CellRequest createRequest() {
        return new StockDetailNewFinanceRequest(stockDetails.stockCode, stockDetails.stockMarket, stockDetails.stockType);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        if (result != null) {
            blocks = ((FinancialStatementResultPB) result).blocks;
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
        View view = convertView != null && convertView.getId() == R.id.finance_view_container ? convertView
                : mLayoutInflater.inflate(R.layout.stockdetail_finance_view, null);
        AFModuleLoadingView loading = (AFModuleLoadingView) view.findViewById(R.id.finance_loading);
        loading.setOnLoadingIndicatorClickListener(this);
        boolean empty = blocks == null || blocks.isEmpty();
        loading.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            loading.showState(isRequestSuccess() ? 3 : isRequestFinished() ? 1 : 0);
        }
        show(view, R.id.finance_keyindex, SDStockFinanceModel.getKeyIndexBlock(blocks));
        show(view, R.id.finance_profit, SDStockFinanceModel.getProfitBlock(blocks));
        show(view, R.id.finance_assetLiability, SDStockFinanceModel.getAssertBlock(blocks));
        show(view, R.id.finance_cashflow, SDStockFinanceModel.getCashFlowBlock(blocks));
        return view;
    }

    private static void show(View view, int id, FinancialStatementBlockPB block) {
        view.findViewById(id).setVisibility(block == null ? View.GONE : View.VISIBLE);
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
