package com.belrovia.wealth.stock.search;

import android.content.Context;
import android.widget.Toast;

import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;

/** The add's outcome: the portfolio server's message is shown; the list is redrawn by the data center. */
final class AddStockCallback implements PortfolioDataCallback<PortfolioSyncAndAddResultPB> {
    private final Context context;

    AddStockCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onManagerPortfolioListSuccess(PortfolioSyncAndAddResultPB pb, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onManagerPortfolioListFail(PortfolioSyncAndAddResultPB pb, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onManagerPortfolioListException(Exception exception, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
