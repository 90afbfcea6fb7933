package com.alipay.mobile.stocktrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.stocktrade.activity.AccountCheckActivity;
import com.alipay.mobile.stocktrade.activity.CreateStockSignUrlActivity;

/**
 * Opens the stock trade pages of StockTradeApp: the account check, the signed trade link and a
 * trade (buy, sell or bid), which first checks the bound accounts.
 */
public final class StockInnerApi {

    private StockInnerApi() {
    }

    /**
     * Opens the account check; the bundle's "account_manager_flag" (and, for a trade,
     * "trade_param_bundle") tell it what to do next.
     */
    public static void openAccountCheck(ActivityApplication app, Context context, Bundle params) {
        Intent intent = new Intent(context, AccountCheckActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        start(app, intent);
    }

    /** Opens the page that asks for the signed link of the account ("type", "instId", "code"). */
    public static void openSignUrl(ActivityApplication app, Context context, Bundle params) {
        Intent intent = new Intent(context, CreateStockSignUrlActivity.class);
        intent.putExtra("sign_url_param", params);
        start(app, intent);
    }

    /** Opens a trade ("type" and "code"): the account check picks the account to trade with. */
    public static void openTrade(ActivityApplication app, Context context, Bundle tradeParams) {
        Bundle params = new Bundle();
        params.putString("account_manager_flag", "open_type_trade");
        params.putBundle("trade_param_bundle", tradeParams);
        openAccountCheck(app, context, params);
    }

    private static void start(ActivityApplication app, Intent intent) {
        app.getMicroApplicationContext().startActivity(app, intent);
    }
}
