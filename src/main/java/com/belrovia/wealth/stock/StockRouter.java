/*
 * Turns a start bundle into a page launch: route reads the action type and either opens a page
 * directly or first fills in missing stock keys through a remote call. For stock details it may
 * send a quotation-detail or stock-id request. The subscriber for that request is given this
 * router and the bundle, writes the keys it finds into that same bundle, and calls
 * startStockDetail back. The trade account and profile addresses are deep links built once from a
 * scheme and app id chosen by StockCompat.
 */
package com.belrovia.wealth.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.secuprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.secuprod.biz.service.gw.quotation.request.QutationDetailRequest;
import com.alipay.wealthbffweb.stock.stockid.StockIdResquest;
import com.alipay.wealthbffweb.stock.stockid.StockSearchId;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockplate.activity.MarketTrendDetailActivity;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.stockcommon.utils.StockCompat;

public class StockRouter {

    public static boolean enabled = false;

    /**
     * Both values are picked once, when the class loads, so every link below uses the same pair
     * for the life of the process.
     */
    private static final String scheme = StockCompat.isAlipay() ? "alipays" : "afwealth";
    private static final String appId = StockCompat.isAlipay() ? "66666722" : "98000025";
    /**
     * Ends with "type=" so openTradeAccount can append "open" or "bind" as the page's type value.
     */
    private static final String tradeAccountUrl = scheme + "://platformapi/startapp?appId=" + appId
            + "&startMultApp=YES&appClearTop=false&afwTheme=White&titleBarColor=16777215&titleColor=3355443"
            + "&backgroundColor=16777215&bounceTopColor=16119285&bounceBottomColor=16119285&pullRefresh=NO&url=/www/tradeaccount.html?type=";
    /**
     * Unlike tradeAccountUrl, this link is complete and takes no suffix.
     */
    final static String tradeProfileUrl = scheme + "://platformapi/startapp?appId=" + appId
            + "&startMultApp=YES&appClearTop=false&afwTheme=White&titleBarColor=16777215&titleColor=3355443"
            + "&backgroundColor=16777215&bounceTopColor=16119285&bounceBottomColor=16119285&pullRefresh=NO&url=/www/tradeprofile.html?iswebview=false";

    /**
     * objects[0] must be the StockIdResquest that route passes to RpcRunner.run; the proxy's reply
     * is handed to StockSearchSubscriber.
     */
    final static class StockSearchRunnable implements RpcRunnable {

        private StockSearchRunnable() {
        }

        @Override
        public final Object execute(Object[] objects) {
            return RpcUtil.getRpcProxy(StockSearchId.class).getStockIdBySymbol((StockIdResquest) objects[0]);
        }
    }

    /**
     * Same pattern for the quotation-detail lookup by stock id; objects[0] must be a
     * QutationDetailRequest.
     */
    static final class QuotationDetailRunnable implements RpcRunnable {

        private QuotationDetailRunnable() {
        }

        @Override
        public final Object execute(Object[] objects) {
            Logger.a("CodeRunner", "[stock]", "CodeRunner start" + System.currentTimeMillis());
            return RpcUtil.getRpcProxy(QuotationManager.class).queryQuotationDetailByStockId((QutationDetailRequest) objects[0]);
        }
    }

    ActivityApplication application;
    public StockRouter(ActivityApplication application) {
        this.application = application;
    }

    /**
     * Set on every route call; the bundle is the same object the subscribers later fill and pass
     * to startStockDetail.
     */
    Bundle bundle;
    String stockId;

    /**
     * Opens the page the start's bundle asks for. actionType "stockdetail" opens a stock's detail:
     * at once when the bundle names its symbol and market, after the quotation detail when it has
     * only the stock's id, after looking up the id when it has only the symbol. actionType
     * "marketTrend" opens the market trend detail page. A bundle with a trade account "type" opens
     * the account page. Anything else opens the main page, unless the
     * app has it open already.
     */
    final void route(Bundle bundle) {
        // A null bundle becomes an empty one, so the lookups below never read from null; with no
        // actionType and no "type" it falls through to the main-page check.
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.stockId = this.bundle.getString("stockId");
        Logger.info("StockRouter", "[stock]", "route, actionType: " + this.bundle.getString("actionType"));
        if ("stockdetail".equalsIgnoreCase(this.bundle.getString("actionType"))) {
            String symbol = this.bundle.getString("symbol");
            // Order matters: symbol plus market skips the network entirely, a stock id is
            // preferred over a symbol-only lookup, and a stockdetail bundle with none of these
            // opens nothing. For example, symbol "600000" with no market but stockId "123" takes
            // the quotation branch.
            if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(this.bundle.getString("market"))) {
                startStockDetail(this.bundle);
            } else if (!TextUtils.isEmpty(stockId)) {
                QutationDetailRequest request = new QutationDetailRequest();
                request.stockId = stockId;
                // The subscriber keeps this.bundle itself, so the keys it adds reach
                // startStockDetail.
                RpcRunner.run(new RpcRunConfig(), new QuotationDetailRunnable(),
                        new QuotationDetailSubscriber(this, application, this.bundle), request);
            } else if (!TextUtils.isEmpty(symbol)) {
                StockIdResquest request = new StockIdResquest();
                request.symbol = symbol;
                RpcRunner.run(new RpcRunConfig(), new StockSearchRunnable(),
                        new StockSearchSubscriber(this, application, this.bundle), request);
            }
        } else if ("marketTrend".equalsIgnoreCase(this.bundle.getString("actionType"))) {
            // the market chart's link: its templateScene is the market trend detail page's template
            JumpHelper.startActivity(this.bundle, MarketTrendDetailActivity.class);
        } else if (this.bundle.containsKey("type")) {
            // Reached only when actionType is neither stockdetail nor marketTrend, so such a
            // bundle that also carries "type" never opens the account page.
            openTradeAccount(this.bundle);
        } else if (!hasMainActivity()) {
            startMainActivity(this.bundle);
        }
    }


    /**
     * Any "type" other than "open", compared without case, opens the bind page: "OPEN" gives
     * tradeAccountUrl + "open", while "x" gives tradeAccountUrl + "bind". Exceptions from the jump
     * are only logged, never rethrown.
     */
    static void openTradeAccount(Bundle bundle) {
        try {
            if (bundle != null && bundle.containsKey("type")) {
                String router = "open".equalsIgnoreCase(bundle.getString("type")) ? tradeAccountUrl + "open" : tradeAccountUrl + "bind";
                JumpHelper.processSchema(router);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
    }

    /**
     * Scans the activities this application has started for one whose class name equals
     * MainActivity's fully qualified name, stopping at the first match; entries with no activity
     * or no component are skipped.
     */
    final boolean hasMainActivity() {
        boolean z = false;
        try {
            for (int i = 0; i < application.getStartActivityCount(); i++) {
                Activity activityAt = application.getActivityAt(i);
                if (!(activityAt == null || activityAt.getComponentName() == null)) {
                    if ("com.belrovia.wealth.stock.MainActivity".equals(activityAt.getComponentName().getClassName())) {
                        z = true;
                        break;
                    }
                }
            }
            Logger.b("StockRouter", "[stock]", "isHasMainActivity, " + z );
            return z;
        } catch (Throwable th) {
            Logger.d("StockRouter", "[stock]", "isHasMainActivity, throwable: " + th.toString());
            Logger.b("StockRouter", "[stock]", "isHasMainActivity, false");
            return false;
        }
    }

    /**
     * 打开 MainActivity
     */
    static void startMainActivity(Bundle bundle) {
        JumpHelper.startActivity(bundle, MainActivity.class);
    }


    /**
     * Builds the StockDetailsDataBase extra from bundle keys and starts StockDetailActivity
     * through the micro application context, passing this router's application.
     */
    final void startStockDetail(Bundle bundle) {
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), StockDetailActivity.class);
        StockDetailsDataBase stockDetailsDataBase = new StockDetailsDataBase();

        // stock name 优先读取 name，若没有 name 再读取 titleName
        String name = bundle.getString("name");
        if (TextUtils.isEmpty(name)) {
            name = bundle.getString("titleName");
        }

        // stockCode 由 symbol 拼接 market 得到，stockSymbol 仅为 symbol
        stockDetailsDataBase.stockName = name;
        stockDetailsDataBase.stockId = bundle.getString("stockId");
        stockDetailsDataBase.stockCode = bundle.getString("symbol");
        stockDetailsDataBase.stockSymbol = stockDetailsDataBase.stockCode;
        stockDetailsDataBase.stockMarket = bundle.getString("market");
        // Worked case: symbol "00700" and market "HK" give stockSymbol "00700" and stockCode
        // "00700.HK".
        stockDetailsDataBase.stockCode = stockDetailsDataBase.stockCode + "." + stockDetailsDataBase.stockMarket;

        String str = bundle.getString("stockType");
        // "stockType" wins; otherwise the "type" key is used, and an absent or null "type" gives
        // an empty string.
        if (TextUtils.isEmpty(str)) {
            str = bundle.getString("type", "");
        }
        stockDetailsDataBase.stockType = str;

        String bundle2String = bundle.getString("subType");
        stockDetailsDataBase.subType = bundle2String;
        stockDetailsDataBase.stockState = bundle.getString("listedStatus");
        LoggerFactory.getTraceLogger().info("StockRouter", "stockCode: " + stockDetailsDataBase.stockCode + ", stockSymbol:" + stockDetailsDataBase.stockSymbol + ", subType: " + bundle2String + "listedStatus: " + stockDetailsDataBase.stockState);
        intent.putExtra("stock_detail_data", stockDetailsDataBase);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(application, intent);
    }

}
