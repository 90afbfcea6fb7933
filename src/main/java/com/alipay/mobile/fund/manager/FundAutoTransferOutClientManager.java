package com.alipay.mobile.fund.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.asset.common.util.PhoneCashierAuthUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.fund.ui.FundAutoTransferOutListActivity_;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundAutoTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutDeleteReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutUpdateReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;

/**
 * The money fund's automatic transfers out: opens their list page for the fund app and saves a
 * rule. One instance
 * while the app runs; the app drops it when it ends.
 */
public class FundAutoTransferOutClientManager {

    private static FundAutoTransferOutClientManager instance;

    public static synchronized FundAutoTransferOutClientManager getInstance() {
        if (instance == null) {
            instance = new FundAutoTransferOutClientManager();
        }
        return instance;
    }

    public static FundAutoTransferOutClientManager a() {
        return getInstance();
    }

    /** Drops the instance. */
    public static synchronized void b() {
        instance = null;
    }

    /** Opens the rule list page in app, with the start parameters as its extras. */
    public void a(MicroApplication app, Bundle bundle) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FundAutoTransferOutListActivity_.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        app.getMicroApplicationContext().startActivity(app, intent);
    }

    /**
     * Saves the rule (the request carries the payment check's token); once saved, the setting
     * page shows the reply's text, reports RESULT_OK and closes.
     */
    public void rpcUpdateRule(MicroApplication app, final FundAutoTransferOutUpdateReq req, final Activity activity) {
        RpcRunnable<CommonResult> runnable = new RpcRunnable<CommonResult>() {
            @Override
            public CommonResult execute(Object... params) {
                return MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class).autoTransferOutUpdate(req);
            }
        };
        RpcSubscriber<CommonResult> subscriber = new RpcSubscriber<CommonResult>(activity) {
            @Override
            protected void onSuccess(CommonResult result) {
                super.onSuccess(result);
                if (activity instanceof ActivityResponsable && result != null) {
                    FundCommonUtil.showResultView((ActivityResponsable) activity, result.resultView);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        };
        new RpcRunner<CommonResult>(runnable, subscriber).start();
    }

    /**
     * Removes the rule once the payment check gave a token; the list page is told then. The fund's
     * main page is told its data changed.
     */
    public void authRule(MicroApplication app, final FundAutoTransferOperateListener listener, final String ruleId,
                          final PasswordTokenCreator token) {
        PhoneCashierAuthUtil.auth(token, new PhoneCashierAuthUtil.AuthCallback() {
            @Override
            public void onSuccess(String pwd) {
                final FundAutoTransferOutDeleteReq req = new FundAutoTransferOutDeleteReq();
                req.ruleId = ruleId;
                req.uuid = token == null ? null : token.uuid;
                req.apiService = token == null ? null : token.apiService;
                req.token = pwd;
                RpcRunnable<CommonResult> runnable = new RpcRunnable<CommonResult>() {
                    @Override
                    public CommonResult execute(Object... params) {
                        return MicroServiceUtil.getRpcProxy(FundAutoTransferOutManager.class).autoTransferOutDelete(req);
                    }
                };
                new RpcRunner<CommonResult>(runnable, new RpcSubscriber<CommonResult>(listener) {
                    @Override
                    protected void onSuccess(CommonResult result) {
                        super.onSuccess(result);
                        notifyRulesChanged();
                        listener.onRuleRemoved(ruleId);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /** Tells the fund's main page that the rules changed. */
    public void notifyRulesChanged() {
        clearRuleCache();
    }

    /** Tells the fund's main page that the rules changed (it loads its data again). */
    public static void clearRuleCache() {
        EventBusManager.getInstance().postByName("fundMainDataChanged");
    }
}
