/*
 * Decides which sign-url page to open for the user's bound stock accounts, then closes itself.
 * onCreate reads the launch mode into mFlag and, in trade mode, a trade bundle. Every onResume
 * fires a bind-query RPC whose success handler caches the account model and picks an account. No
 * accounts leads to the new-account page; one or more accounts lead to a sign-url schema carrying
 * either the "home" type or the trade type and code. The activity finishes when the RPC cycle
 * ends, fails or throws, so it serves as a pass-through routing screen.
 */
package com.alipay.mobile.stocktrade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.stocktrade.R;
import com.alipay.mobile.stocktrade.model.StockAccountItem;
import com.alipay.mobile.stocktrade.model.StockAccountManagerModel;
import com.alipay.mobile.stocktrade.rpc.stock.bind.BindQueryResponse;
import com.alipay.mobile.stocktrade.rpc.stock.bind.StockBind;
import com.belrovia.wealth.stockcommon.utils.StockCacheHelper;
import com.alipay.mobile.stocktrade.utils.TradeUtil;

public class AccountCheckActivity extends BaseFragmentActivity implements ActivityStatusBarSupport {
    private static final String TAG = "com.alipay.mobile.stocktrade.activity.AccountCheckActivity";
    /**
     * Launch mode, "open_type_trade" only when a non-empty trade bundle came with it; missing
     * values become "open_type_simple". Other non-empty values are kept and behave like simple
     * mode, since only the trade value is tested later.
     */
    private String mFlag;
    /**
     * Supplies the "type" and "code" for a trade sign-url; read only when mFlag is trade mode.
     */
    private Bundle mTradeBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_check_layout);
        // Passing 0 for both animations switches off the enter transition.
        overridePendingTransition(0, 0);
        parseParams();
    }

    @Override
    // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    @Override
    // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getSupportType() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().error("onDestory", "AccountCheckActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account list is queried again on every resume, not only after creation.
        checkAccountState();
    }

    public void checkAccountState() {
        getAccountList();
    }

    /**
     * Normalises the flag: null or empty becomes simple mode, trade mode without a non-empty trade
     * bundle is downgraded to simple, and any exception while reading the extras also forces
     * simple mode.
     */
    private void parseParams() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.mFlag = intent.getStringExtra("account_manager_flag");
                if (this.mFlag == null || TextUtils.isEmpty(this.mFlag)) {
                    this.mFlag = "open_type_simple";
                }
                if ("open_type_trade".equals(this.mFlag)) {
                    this.mTradeBundle = intent.getBundleExtra("trade_param_bundle");
                    if (this.mTradeBundle == null || this.mTradeBundle.isEmpty()) {
                        this.mFlag = "open_type_simple";
                    }
                }
            }
        } catch (Exception e) {
            this.mFlag = "open_type_simple";
        }
    }

    private void getAccountList() {
        performListQueryRpc();
    }

    /**
     * Builds a sign_url schema for the given type and account instId. The code parameter is
     * appended only for buy, sell and bid, so a "home" link ends at instId. Values are
     * concatenated as they are.
     */
    private void gotoSignUrlPage(String type, String instId, String stockCode) {
        if ("buy".equals(type) || "sell".equals(type) || "bid".equals(type)) {
            JumpUtil.processSchema("alipays://platformapi/startapp?appId=20001089&action=sign_url&type=" + type + "&instId=" + instId + "&code=" + stockCode);
        } else {
            JumpUtil.processSchema("alipays://platformapi/startapp?appId=20001089&action=sign_url&type=" + type + "&instId=" + instId);
        }
    }

    private void goToNewAccountPage() {
        TradeUtil.jumpToH5("alipays://platformapi/startapp?appId=20000134&path=noAccountCenter", false);
    }

    private void performListQueryRpc() {
        RpcSubscriber<BindQueryResponse> subscriber;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunnable<BindQueryResponse> runnable = new BindQueryRunner();
        subscriber = new RpcSubscriber<BindQueryResponse>(this) {

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onSuccess(BindQueryResponse response) {
                if (response != null) {
                    // The model is cached under the list key before any routing, so it is stored
                    // even when no page ends up opening.
                    StockAccountManagerModel model = new StockAccountManagerModel(response);
                    StockCacheHelper.setObject("account_list_cache_key", model);
                    if (model.getBindItems() == null || model.getBindItems().isEmpty()) {
                        AccountCheckActivity.this.goToNewAccountPage();
                    } else if (model.getBindItems().size() == 1) {
                        StockAccountItem item = model.getBindItems().get(0);
                        // With a single account, non-trade modes or a missing trade bundle always
                        // go to the home page whatever the enable state; in trade mode a disabled
                        // account only yields a toast.
                        if (!"open_type_trade".equals(AccountCheckActivity.this.mFlag) || AccountCheckActivity.this.mTradeBundle == null) {
                            AccountCheckActivity.this.gotoSignUrlPage("home", item.getInstId(), "");
                        } else if (item.isEnable()) {
                            AccountCheckActivity.this.gotoSignUrlPage(AccountCheckActivity.this.mTradeBundle.getString("type"), item.getInstId(), AccountCheckActivity.this.mTradeBundle.getString("code"));
                        } else {
                            Toast.makeText(AccountCheckActivity.this, "你的券商账户暂时不可用", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Look up the cached default account among the bound ones
                        StockAccountItem onlyItem = null;
                        String defaultAccountId = StockCacheHelper.getString("default_account_cache_key");
                        // Linear scan by instId for the cached default account, taking the first
                        // match. A missing or empty default skips the scan and leaves onlyItem
                        // null.
                        if (!(defaultAccountId == null || TextUtils.isEmpty(defaultAccountId))) {
                            int size = 0;
                            while (true) {
                                if (size >= model.getBindItems().size()) {
                                    break;
                                }
                                StockAccountItem onlyItem2 = model.getBindItems().get(size);
                                if (onlyItem2 != null && onlyItem2.getInstId().equals(defaultAccountId)) {
                                    onlyItem = onlyItem2;
                                    break;
                                }
                                size++;
                            }
                        }
                        // Non-trade mode with several accounts uses the default if it was found,
                        // else the last item in the list, without checking whether it is enabled.
                        if (!"open_type_trade".equals(AccountCheckActivity.this.mFlag) || AccountCheckActivity.this.mTradeBundle == null) {
                            if (onlyItem == null) {
                                onlyItem = model.getBindItems().get(model.getBindItems().size() - 1);
                            }
                            AccountCheckActivity.this.gotoSignUrlPage("home", onlyItem.getInstId(), "");
                            return;
                        }
                        // Trade mode needs an enabled account: if the default is missing or
                        // disabled, scan from the end of the list backwards and take the first
                        // enabled one. Example: items [A enabled, B disabled, C enabled] with
                        // default B give onlyItem B; B is disabled, so the scan starts at index 2
                        // and picks C.
                        if (onlyItem == null || !onlyItem.isEnable()) {
                            int size2 = model.getBindItems().size() - 1;
                            while (true) {
                                if (size2 < 0) {
                                    break;
                                }
                                StockAccountItem onlyItem3 = model.getBindItems().get(size2);
                                if (onlyItem3 != null && onlyItem3.isEnable()) {
                                    onlyItem = onlyItem3;
                                    break;
                                }
                                size2--;
                            }
                        }
                        // With no enabled account found, only a toast is shown and no page opens.
                        if (onlyItem == null || !onlyItem.isEnable()) {
                            Toast.makeText(AccountCheckActivity.this, "你目前没有可用于交易的证券账户", Toast.LENGTH_LONG).show();
                            return;
                        }
                        AccountCheckActivity.this.gotoSignUrlPage(AccountCheckActivity.this.mTradeBundle.getString("type"), onlyItem.getInstId(), AccountCheckActivity.this.mTradeBundle.getString("code"));
                    }
                }
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onFail(BindQueryResponse response) {
                // A failed response closes the activity; an error thrown by finish is only logged.
                try {
                    AccountCheckActivity.this.finish();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(AccountCheckActivity.TAG, "onFail error");
                }
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onException(Exception e, RpcTask rpcTask) {
                LoggerFactory.getTraceLogger().error("onException", "onException");
                APSuperToast.create(AccountCheckActivity.this, "系统出错,请稍后再试!", 1).show();
                AccountCheckActivity.this.finish();
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            public void onNetworkException(Exception exception, RpcTask task) {
                // Shows only a toast; this handler itself does not call finish.
                APSuperToast.create(AccountCheckActivity.this, "网络不稳定,请稍后再试", 1).show();
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            public void onFinishStart() {
                LoggerFactory.getTraceLogger().error("onFinishStart", "onFinishStart");
            }

            @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
            protected void onFinishEnd() {
                // Finishing here closes the activity when the RPC cycle ends.
                AccountCheckActivity.this.finish();
                LoggerFactory.getTraceLogger().error("end", "RPCEnd");
            }
        };
        new RpcRunner(config, runnable, subscriber).start();
    }

    /**
     * Performs the bind query through the RPC proxy; the execute arguments are ignored.
     */
    private class BindQueryRunner implements RpcRunnable<BindQueryResponse> {
        private BindQueryRunner() {
        }

        @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
        public BindQueryResponse execute(Object... args) {
            return RpcUtil.getRpcProxy(StockBind.class).query();
        }
    }
}
