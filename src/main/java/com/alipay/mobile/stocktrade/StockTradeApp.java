/*
 * Routes a launch request to one of the stock screens based on the "action" string in the bundle
 * the framework hands over. onCreate and onRestart store that bundle in params, and onStart and
 * onRestart call startApp. startApp tests the action against a fixed chain of names and forwards
 * to StockInnerApi to open the account check, a buy, bid or sell trade, or the sign-url page.
 * Trade actions pass on only the stock code and a type word. Any other or missing action falls
 * back to the account check in check mode.
 */
package com.alipay.mobile.stocktrade;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public final class StockTradeApp extends ActivityApplication {
    private static StockTradeApp appInstance;
    private static final String TAG = StockTradeApp.class.getSimpleName();
    private Bundle params;

    /**
     * Returns the stored instance, creating one the first time it is asked for while none is
     * stored.
     */
    public static StockTradeApp getInstance() {
        if (appInstance == null) {
            appInstance = new StockTradeApp();
        }
        return appInstance;
    }

    /**
     * True only when both action and params are non-null and action equals the bundle's "action"
     * value; a missing "action" entry never matches a non-null action.
     */
    private Boolean isOpenType(String action) {
        if (action == null) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(this.params != null && TextUtils.equals(action, this.params.getString("action")));
    }

    private void startApp() {
        if (this.params != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "action: " + this.params.getString("action"));
        }
        // The branches are tested in order and the first match wins; when params is null every
        // isOpenType call is false, so the final else runs. Any exception is swallowed and logged
        // only if it carries a message.
        try {
            Application context = AlipayApplication.getInstance().getApplicationContext();
            if (isOpenType("stock_account_manager_activity").booleanValue()) {
                StockInnerApi.openAccountCheck(this, context, this.params);
            } else if (isOpenType("stockTradeBuy").booleanValue()) {
                typeTradeBuy(context);
            } else if (isOpenType("stockTradeBid").booleanValue()) {
                typeTradeBid(context);
            } else if (isOpenType("stockTradeSell").booleanValue()) {
                if (this.params != null) {
                    typeTradeSell(context);
                }
            } else if (isOpenType("sign_url").booleanValue()) {
                if (this.params != null) {
                    StockInnerApi.openSignUrl(this, context, this.params);
                }
            } else {
                // Unknown or missing actions get a fresh bundle holding just the check flag, not
                // the caller's params.
                Bundle tmpBundle = new Bundle();
                tmpBundle.putString("account_manager_flag", "open_type_check");
                StockInnerApi.openAccountCheck(this, context, tmpBundle);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LoggerFactory.getTraceLogger().error("StockTradeApp", e.getMessage());
            }
        }
    }

    @Override
    public final String getEntryClassName() {
        return null;
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected final void onCreate(Bundle bundle) {
        // Only stores the bundle; the screen is opened later from onStart.
        this.params = bundle;
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected final void onStart() {
        startApp();
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected final void onRestart(Bundle bundle) {
        // A restart replaces the earlier params before dispatching again, so keys from the
        // previous launch are not reused.
        this.params = bundle;
        startApp();
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected final void onStop() {
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected final void onDestroy(Bundle bundle) {
    }

    /**
     * Only reached after isOpenType matched, so params is non-null here. The new bundle carries
     * just the code and the type word "buy". containsKey is true even for a key mapped to null,
     * and then a null code is passed on; without the key only a toast appears.
     */
    private void typeTradeBuy(Context ctx) {
        if (this.params.containsKey("code")) {
            Bundle bundle = new Bundle();
            bundle.putString("code", this.params.getString("code"));
            bundle.putString("type", "buy");
            StockInnerApi.openTrade(this, ctx, bundle);
            return;
        }
        APSuperToast.create(ctx, "股票买入参数不能为空", 1).show();
    }

    /**
     * Same as typeTradeBuy with the type word "sell".
     */
    private void typeTradeSell(Context ctx) {
        if (this.params.containsKey("code")) {
            Bundle bundle = new Bundle();
            bundle.putString("code", this.params.getString("code"));
            bundle.putString("type", "sell");
            StockInnerApi.openTrade(this, ctx, bundle);
            return;
        }
        APSuperToast.create(ctx, "股票卖出参数不能为空", 1).show();
    }

    /**
     * Same as typeTradeBuy with the type word "bid".
     */
    private void typeTradeBid(Context ctx) {
        if (this.params.containsKey("code")) {
            Bundle bundle = new Bundle();
            bundle.putString("code", this.params.getString("code"));
            bundle.putString("type", "bid");
            StockInnerApi.openTrade(this, ctx, bundle);
            return;
        }
        APSuperToast.create(ctx, "股票卖出参数不能为空", 1).show();
    }
}
