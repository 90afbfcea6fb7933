/*
 * Screen that asks the user to enable the on-site pay code, optionally checking first through an
 * RPC whether to offer an add-payment-method entry instead. onCreate wires the views and reads
 * sourceAppId. It then either runs queryPaymentType or goes straight to goOpenPayment2, depending
 * on FeatureSwitch.isAddPaymentEnabled. Enabling calls OnsitepayConfigService.setOnsitepaySwitch
 * with switchCallback: success starts OspTabHostActivity and finishes this screen, result 2 shows
 * a retry panel, and any other result shows a toast and finishes. The destroyed flag set in
 * onDestroy guards the async callbacks, and H5OspAddPaymentResultEventPlugin holds a static
 * reference to this activity while the add-payment entry is shown.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepay9.utils.DebugLog;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.paygrowth.biz.service.rpc.PayAbilityEvaluateRpcFacade;
import com.alipay.paygrowth.biz.service.rpc.domain.PayAbilityEvaluateReqPB;
import com.alipay.paygrowth.common.service.model.result.PayAbilityEvaluateResultPB;

public class InputPasswordActivity extends BaseActivity {
    private static final String TAG = "InputPasswordActivity";

    private OspTitleBar titleBar;
    LinearLayout openArea;
    TextView openTips;
    TextView openDirectly;
    AUButton openButton;
    /**
     * Inflated from the alert ViewStub on the first switch failure with result 2 and null before
     * that, so every place that hides it checks for null first.
     */
    ViewGroup alertView;
    /**
     * Created only in queryPaymentType; each RPC callback path that updates views dismisses it.
     */
    AUProgressDialog progressDialog;
    /**
     * 是否是加挂模式
     */
    private boolean addPaymentMode;
    /**
     * 是否正在显示加挂支付方式的入口
     */
    boolean addPaymentVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OnsitePayResources.LayoutRes2.input_password_activity);
        openArea = (LinearLayout) findViewById(OnsitePayResources.IdRes2.open_area);
        openTips = (TextView) findViewById(OnsitePayResources.IdRes2.open_tips);
        // Configured tip text replaces the layout default only when it is non-empty.
        String tips = FeatureSwitch.getOpenTips();
        if (!TextUtils.isEmpty(tips)) {
            openTips.setText(tips);
        }
        openDirectly = (TextView) findViewById(OnsitePayResources.IdRes2.open_directly);
        openDirectly.setOnClickListener(openPaymentClickListener);
        openButton = (AUButton) findViewById(OnsitePayResources.IdRes2.open_btn);
        // Requests enabling through the config service and does nothing if the service is absent;
        // goOpenPayment2 and the add-payment branch later install their own listeners on this
        // button.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OnsitepayConfigService onsitepayConfigService = ServiceLocator
                        .findService(OnsitepayConfigService.class);
                if (onsitepayConfigService != null) {
                    // The static OtpManager flag is set before each request; within this class it
                    // is reset to false only in switchCallback.onFailed.
                    OtpManager.SKIP_ONSITEPAY_SWITCH = true;
                    onsitepayConfigService.setOnsitepaySwitch(true, "barcodePage", switchCallback);
                }
            }
        });

        // Any exception while reading the extra leaves sourceAppId null, so it is not passed to
        // OspTabHostActivity and no source app is notified on failure.
        try {
            sourceAppId = getIntent().getStringExtra("sourceAppId");
        } catch (Exception e) {
            sourceAppId = null;
        }
        titleBar = (OspTitleBar) findViewById(OnsitePayResources.IdRes2.titleBar);
        // Finishes first and logs afterwards; the click is logged only while the add-payment entry
        // is visible.
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputPasswordActivity.this.finish();
                if (addPaymentVisible) {
                    BehaviorLogUtil.logClickForView(this, "a16.b7443.c17938.d32282", null);
                }
            }
        });
        titleBar.getMoreBtn().setVisibility(View.GONE);
        addPaymentMode = FeatureSwitch.isAddPaymentEnabled();
        DebugLog.debug(TAG, "isAddPayment = " + addPaymentMode);
        // INVISIBLE rather than GONE keeps the layout space while the RPC result decides which
        // entry to show.
        if (addPaymentMode) {
            openTips.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            openDirectly.setVisibility(View.INVISIBLE);
            queryPaymentType();
        } else {
            // 非加挂模式，直接走开通逻辑
            goOpenPayment2();
        }
    }

    /**
     * 查询支付能力，决定显示加挂入口还是开通入口
     */
    private void queryPaymentType() {
        DebugLog.debug(TAG, "enter queryPaymentType()");
        // The dialog can be cancelled with back but not by touching outside, and cancelling
        // finishes the whole activity instead of waiting for the RPC.
        progressDialog = new AUProgressDialog(InputPasswordActivity.this);
        progressDialog.setMessage("加载中");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InputPasswordActivity.this.finish();
                    }
                }
        );
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.taskScheduleType = TaskScheduleService.ScheduleType.URGENT_DISPLAY;
        RpcRunner.run(config,
                new RpcRunnable() {
                    @Override
                    public PayAbilityEvaluateResultPB execute(Object[] params) {
                        PayAbilityEvaluateReqPB payAbilityEvaluateReq = new PayAbilityEvaluateReqPB();
                        payAbilityEvaluateReq.requestFrom = "openPaymentCode";
                        PayAbilityEvaluateRpcFacade facade = ((RpcService) AlipayApplication.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                                .getRpcProxy(PayAbilityEvaluateRpcFacade.class);
                        PayAbilityEvaluateResultPB payAbilityEvaluateResultPB = facade.evaluate(payAbilityEvaluateReq);
                        DebugLog.debug(TAG, "payAbilityEvaluateResultPB = " + payAbilityEvaluateResultPB);
                        return payAbilityEvaluateResultPB;
                    }
                },
                new RpcSubscriber<PayAbilityEvaluateResultPB>() {
                    @Override
                    protected void onSuccess(final PayAbilityEvaluateResultPB payAbilityEvaluateResultPB) {
                        DebugLog.debug(TAG, "evaluate request success");
                        // Checked before posting to the UI thread, so a result that arrives after
                        // onDestroy changes nothing.
                        if (destroyed) {
                            DebugLog.debug(TAG, "onSuccess: activity already destroyed.");
                            return;
                        }
                        // Add-payment is offered only when the call succeeded but says the user
                        // cannot pay yet: success=true with enableToPay=false gives true, while a
                        // null result, success=false or enableToPay=true fall back to the enable
                        // flow.
                        final boolean showAddPayment = payAbilityEvaluateResultPB != null && payAbilityEvaluateResultPB.success && !payAbilityEvaluateResultPB.enableToPay;
                        InputPasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (showAddPayment) {
                                    // A non-empty configured URL overrides the built-in default
                                    // page.
                                    String schemaUrl = FeatureSwitch.getAddPaymentUrl();
                                    final String url;
                                    if (!TextUtils.isEmpty(schemaUrl)) {
                                        url = schemaUrl;
                                    } else {
                                        url = "https://render.example/p/s/ability-of-pay/www/index.html?requestFrom=openPaymentCode";
                                    }

                                    // Once this is set, later back and open-directly clicks log
                                    // under the add-payment ids.
                                    addPaymentVisible = true;
                                    BehaviorLogUtil.logExposure(InputPasswordActivity.this, "a16.b7443.c17938.d32281", null);
                                    openTips.setText(OnsitePayResources.StringRes2.goto_add_payment_tips);
                                    openTips.setVisibility(View.VISIBLE);
                                    openButton.setText(OnsitePayResources.StringRes2.goto_add_payment);
                                    // In this mode the main button opens the add-payment page,
                                    // while openDirectly still offers plain enabling through
                                    // openPaymentClickListener.
                                    openButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ServiceLocator.openUrl(url);
                                            BehaviorLogUtil.logClickForView(this, "a16.b7443.c17938.d32279", null);
                                        }
                                    });
                                    openButton.setVisibility(View.VISIBLE);
                                    openDirectly.setVisibility(View.VISIBLE);
                                    openDirectly.setOnClickListener(openPaymentClickListener);

                                    // Registers this activity so a success result from the H5 page
                                    // can switch the screen to the enable flow.
                                    H5OspAddPaymentResultEventPlugin.setInputPasswordActivity(InputPasswordActivity.this);
                                } else {
                                    // 走开通逻辑
                                    goOpenPayment2();
                                }
                                // Both branches end here: hide the loading dialog, hide any
                                // earlier error panel and show the open area.
                                progressDialog.dismiss();
                                if (alertView != null) {
                                    alertView.setVisibility(View.GONE);
                                }
                                openArea.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    protected void onFail(final PayAbilityEvaluateResultPB payAbilityEvaluateResultPB) {
                        // Any failed evaluation takes the same fallback as an exception, the plain
                        // enable flow.
                        DebugLog.debug(TAG, "failed to evaluate, code="
                                + payAbilityEvaluateResultPB.errorCode + ", msg = "
                                + payAbilityEvaluateResultPB.errorMsg);
                        InputPasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Here the destroyed check runs on the UI thread, right before the
                                // views are touched.
                                if (destroyed) {
                                    return;
                                }
                                // 走开通逻辑
                                goOpenPayment2();
                                progressDialog.dismiss();
                                if (alertView != null) {
                                    alertView.setVisibility(View.GONE);
                                }
                                openArea.setVisibility(View.VISIBLE);
                            }
                        });

                    }

                    @Override
                    protected void onException(Exception e, RpcTask task) {
                        // A thrown exception is only logged; the user still gets the enable entry
                        // instead of an error.
                        DebugLog.debug(TAG, String.valueOf(e));
                        InputPasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    return;
                                }
                                // 走开通逻辑
                                goOpenPayment2();
                                progressDialog.dismiss();
                                if (alertView != null) {
                                    alertView.setVisibility(View.GONE);
                                }
                                openArea.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
        );
    }


    /**
     * Used by openDirectly and, after goOpenPayment2, by openButton; it starts enabling and then
     * logs a click id chosen by addPaymentVisible.
     */
    View.OnClickListener openPaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final OnsitepayConfigService onsitepayConfigService = ServiceLocator
                    .findService(OnsitepayConfigService.class);
            // With no config service the request is skipped, but the click is still logged.
            if (onsitepayConfigService != null) {
                OtpManager.SKIP_ONSITEPAY_SWITCH = true;
                onsitepayConfigService.setOnsitepaySwitch(true, "barcodePage", switchCallback);
            }
            if (addPaymentVisible) {
                BehaviorLogUtil.logClickForView(this, "a16.b7443.c17938.d32280", null);
            } else {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c16891.d30136", null);
            }
        }
    };

    /**
     * Stays true unless switchCallback.onSuccess launches the tab host; onDestroy reads it to
     * decide whether to exit the PAY_CODE_APP performance scene.
     */
    private boolean finishWithoutSuccess = true;

    /**
     * 是否销毁
     */
    boolean destroyed = false;


    /**
     * Passed to every setOnsitepaySwitch call from this screen and set to null in onDestroy.
     */
    OnsitepayConfigService.OnsitepaySwitchCallback switchCallback = new OnsitepayConfigService.OnsitepaySwitchCallback() {
        @Override
        public void onSuccess() {
            // The exposure is logged before the destroyed check, so it is recorded even for a
            // destroyed activity.
            BehaviorLogUtil.logExposure(this, "a16.b63.c16891.d36890", null);
            if (destroyed) {
                LoggerFactory.getTraceLogger().debug(TAG, "onSuccess: activity has been destroyed");
                return;
            }
            Intent intent = new Intent();
            // Started through the micro application context with this activity's application, and
            // sourceAppId is added only when non-empty.
            intent.setClass(AlipayApplication.getInstance().getApplicationContext(), OspTabHostActivity.class);
            if (!TextUtils.isEmpty(sourceAppId)) {
                intent.putExtra("sourceAppId", sourceAppId);
            }
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startActivity(getActivityApplication(), intent);
            // Cleared before finish so onDestroy skips exiting the performance scene.
            finishWithoutSuccess = false;
            InputPasswordActivity.this.finish();
        }

        @Override
        public void onFailed(int result) {
            // Reset before the destroyed check, so the static flag is cleared even when the
            // activity is gone.
            OtpManager.SKIP_ONSITEPAY_SWITCH = false;
            if (destroyed) {
                LoggerFactory.getTraceLogger().debug(TAG, "onFailed: activity has been destroyed");
                return;
            }
            // Result 2 keeps the user here with a retry panel; any other result, e.g. 1, shows the
            // auth-failure toast, finishes, and tells the source app it failed when sourceAppId is
            // set.
            if (2 == result) {
                // No panel is built once the activity is finishing.
                if (!isFinishing()) {
                    BehaviorLogUtil.logExposure(InputPasswordActivity.this, "a16.b63.c16894.d30144", null);
                    // A ViewStub can be inflated only once, so later failures reuse the stored
                    // alertView.
                    if (alertView == null) {
                        ViewStub alertViewStub = (ViewStub) findViewById(OnsitePayResources.IdRes2.alert_info_stub);
                        alertView = (ViewGroup) alertViewStub.inflate();
                    }
                    alertView.setVisibility(View.VISIBLE);
                    openArea.setVisibility(View.GONE);
                    ImageView iconView = (ImageView) alertView.findViewById(OnsitePayResources.IdRes2.icon);
                    TextView tipsView = (TextView) alertView.findViewById(OnsitePayResources.IdRes2.tips);
                    AUButton tipsButton = (AUButton) alertView.findViewById(OnsitePayResources.IdRes2.action);
                    iconView.setImageResource(R.drawable.net_error_signal_simple);
                    tipsView.setText(R.string.net_connection_error);
                    tipsButton.setText(OnsitePayResources.StringRes2.refresh);
                    // Retry repeats the same switch request with the same callback, so a new
                    // success or failure updates this screen again.
                    tipsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final OnsitepayConfigService onsitepayConfigService = ServiceLocator
                                    .findService(OnsitepayConfigService.class);
                            if (onsitepayConfigService != null) {
                                OtpManager.SKIP_ONSITEPAY_SWITCH = true;
                                onsitepayConfigService.setOnsitepaySwitch(true, "barcodePage", switchCallback);
                            }
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c16894.d30145", null);
                        }
                    });
                }
            } else {
                InputPasswordActivity.this.toast(InputPasswordActivity.this.getString(OnsitePayResources.StringRes2.payment_pw_auth_failed), 0);
                InputPasswordActivity.this.finish();
                if (!TextUtils.isEmpty(sourceAppId)) {
                    DensityUtil2.notifySourceApp(InputPasswordActivity.this, false, sourceAppId);
                }
            }
        }
    };

    private String sourceAppId;

    /**
     * Puts the open area in the plain enable state: it clears addPaymentVisible, sets the enable
     * texts, points openButton at openPaymentClickListener, hides openDirectly and unregisters
     * from H5OspAddPaymentResultEventPlugin. It is public because that plugin calls it, and it
     * updates views directly.
     */
    public void goOpenPayment2() {
        DebugLog.debug(TAG, "enter goOpenPayment()");
        BehaviorLogUtil.logExposure(InputPasswordActivity.this, "a16.b63.c16891.d30135", null);
        addPaymentVisible = false;
        openTips.setText(OnsitePayResources.StringRes2.enable_now_tips);
        openTips.setVisibility(View.VISIBLE);
        openButton.setText(OnsitePayResources.StringRes2.enable_now);
        openButton.setVisibility(View.VISIBLE);
        openButton.setOnClickListener(openPaymentClickListener);
        // INVISIBLE keeps openDirectly's space reserved instead of collapsing the layout.
        openDirectly.setVisibility(View.INVISIBLE);
        H5OspAddPaymentResultEventPlugin.setInputPasswordActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending RPC and switch callbacks check this flag and return early once it is set.
        destroyed = true;
        switchCallback = null;
        LoggerFactory.getTraceLogger().info(TAG, "onDestroy, finishWithoutSuccess=" + finishWithoutSuccess);
        // Exits the PAY_CODE_APP sensitive scene only when the pay-code tab host was not launched.
        if (finishWithoutSuccess) {
            PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
        }
    }
}
