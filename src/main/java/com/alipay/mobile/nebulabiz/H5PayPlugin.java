/*
 * Intercepts page URL loads and specialCashPay events in the H5 container, detects payment URLs
 * and hands them to the phone cashier service. The first intercepted event caches the target page
 * and its launch switches in fields through initPage, and onRelease clears the page so the next
 * event reads them again. handlePayment filters the URL, startPaymentWithUrl wraps it in an order
 * string, and startPayment boots the cashier with a callback from getPayCallback. That callback
 * packs the outcome into a JSON object, sends it to the page as H5_AL_PAY_RESULT and passes it to
 * H5WapPayListener. The listener may prompt before a third-party callback URL is opened, then
 * closes the page and opens that URL.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ThirdDisclaimerUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.H5PayUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One instance keeps payment state in its fields, and the cashier callbacks read payType,
 * bizContent and publicId from those fields when the payment ends, not when it starts.
 */
public class H5PayPlugin extends H5SimplePlugin {

    public static final String TAG = "H5PayPlugin";
    public static final String APPID = "appid";
    public static final String VERSION = "version";
    public static final String SYSTEM = "system";
    public static final String APPID_CONTENT = "alipay";
    public static final String SYSTEM_CONTENT = "android";
    /**
     * startPayment compares its type argument against this value, and only this type adds a biz
     * context to the order string there.
     */
    public static final String TRADE_PAY = "tradePay";
    public static final String SPECIAL_CASH_PAY = "specialCashPay";
    public static final String DEPOSIT = "deposit";
    /**
     * Key in the page's start params; initPage defaults it to true when absent.
     */
    public static final String CLOSE_AFTER_PAY_FINISH = "closeAfterPayFinish";

    /**
     * Read from the page param safePayEnabled, defaulting to true; when false, handlePayment lets
     * every URL load unchecked.
     */
    private boolean safePayEnable; // 是否拦截支付
    /**
     * True only when the page's bizScenario param is exactly "scanApp"; set in initPage.
     */
    private boolean fromScan; // 扫码场景为true
    /**
     * When true, redirectToUrl exits the page after every payment result, whatever the result
     * code.
     */
    private boolean closeAfterPay;
    /**
     * Raw safePayContext value; startPaymentWithUrl splices it into the order JSON without quotes,
     * so it has to be a JSON value already.
     */
    private String bizContext;
    /**
     * Read from the publicId page param and written to the callback logs.
     */
    private String publicId;
    /**
     * Sent to the page as bzContext in each result object.
     */
    private String bizContent;
    /**
     * Set to "intercept" when a URL payment starts and echoed as type in the result object.
     */
    private String payType;

    /**
     * Page cached by initPage; null means not yet initialised or already released, so the next
     * intercepted event re-reads the params.
     */
    private H5Page h5Page;

    /**
     * Receives the result object after the cashier callback has already sent it to the page as
     * H5_AL_PAY_RESULT.
     */
    interface H5PayListener {
        /**
         * 支付结束
         *
         * @param extInfo 支付的附加信息
         */
        void onPayFinished(JSONObject extInfo);

    }

    /**
     * Holds the intercepting event so that, once payment ends, its activity can be used to find
     * the micro application that opens the callback URL or goes home.
     */
    private class H5WapPayListener implements H5PayListener {
        private final H5Event mH5Event;

        private H5WapPayListener(H5Event mH5Event) {
            this.mH5Event = mH5Event;
        }

        @Override
        public void onPayFinished(JSONObject extInfo) {
            final boolean isThirdPageFromCashier;
            final boolean isThirdPromptFromCashier;
            // callbackUrl is only filled on the success path by fillResultParam or fillOrderParam;
            // failure and install-failure results leave it empty, so no prompt and no new page
            // follow.
            final String redirectUrl = H5Utils.getString(extInfo, "callbackUrl");
            final String resultCode = H5Utils.getString(extInfo, "resultCode");
            // Both flags default to true when absent, as in every non-success result, so a missing
            // flag is treated as a third-party page that wants a prompt.
            isThirdPageFromCashier = H5Utils.getBoolean(extInfo, "isThirdPage", true);
            isThirdPromptFromCashier = H5Utils.getBoolean(extInfo, "isThirdPrompt", true);
            // The prompt and page changes go through runOnMain so they run on the main thread
            // whichever thread delivered the result.
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    H5Log.d(TAG, "pay redirect [url] " + redirectUrl + " isThirdPage " + isThirdPageFromCashier + " isThirdPrompt " + isThirdPromptFromCashier);
                    boolean showDialog = false;

                    // The page may have been released between starting the payment and getting the
                    // result; then nothing is shown or opened.
                    if (h5Page == null) {
                        return;
                    }

                    // A prompt is considered only when there is a redirect URL and the disclaimer
                    // switch asks for the wap dialog; otherwise the code falls through to a direct
                    // redirect.
                    if (!TextUtils.isEmpty(redirectUrl) && H5ThirdDisclaimerUtils.isNeedWapDialog()) {
                        final Uri uri = H5UrlHelper.parseUrl(redirectUrl);

                        boolean isRedirectThirdDomain = false;
                        // With no config provider registered the redirect is treated as an own
                        // domain, so the prompt is skipped.
                        H5ConfigProvider h5ConfigProvider =
                                (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                        if (h5ConfigProvider != null) {
                            isRedirectThirdDomain = !h5ConfigProvider.isAliDomains(redirectUrl);
                        }

                        // The dialog needs an Activity context; if the page's context is not one,
                        // topActivity stays null and the redirect happens without a prompt.
                        Activity topActivity = null;
                        if (h5Page.getContext() != null
                                && h5Page.getContext().getContext() != null
                                && h5Page.getContext().getContext() instanceof Activity) {
                            topActivity = (Activity) h5Page.getContext().getContext();
                        }

                        H5Log.d(TAG, "isRedirectThirdDomain " + isRedirectThirdDomain + " topActivity: " + topActivity);

                        // Every condition must hold: the cashier asked for a prompt, the URL has a
                        // host, the host is outside the own domains and the activity is alive. For
                        // example, a callback on a host that isAliDomains rejects shows the
                        // dialog, while the same path on an own domain redirects directly.
                        if (isThirdPromptFromCashier && !TextUtils.isEmpty(uri.getHost())
                                && isRedirectThirdDomain && topActivity != null && !topActivity.isFinishing()) {
                            // The message names the host on its own line; the dialog offers allow
                            // and return-home buttons and can be cancelled.
                            String content = "即将离开支付宝页面，访问\n" + uri.getHost();
                            //showThirdMsgDialog
                            AUNoticeDialog payPromptDialog = new AUNoticeDialog(topActivity, "",
                                    content, "允许", "返回首页", false);
                            payPromptDialog.setCancelable(true);

                            payPromptDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    H5Log.d(TAG, "payPromptDialog positive clicked!");
                                    // Allowing continues exactly as if no prompt had been shown.
                                    redirectToUrl();
                                }
                            });
                            // Pressing the negative button goes to the home page. Back or touching
                            // outside triggers onCancel, which goes to the home page.
                            payPromptDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick() {
                                    H5Log.d(TAG, "payPromptDialog negative clicked!");
                                    redirectHomePage(); // goto home page
                                }
                            });
                            payPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    H5Log.d(TAG, "payPromptDialog cancel!");
                                    redirectHomePage(); // goto home page
                                }
                            });
                            payPromptDialog.show();

                            // Marks that the redirect now waits for the user's choice; without it
                            // redirectToUrl would also run right below and open the page before
                            // any answer.
                            showDialog = true;
                        }
                    }

                    H5Log.d(TAG, "showDialog: " + showDialog);
                    if (!showDialog) {
                        redirectToUrl();
                    }
                }

                /*
                 * 回到首页
                 */
                private void redirectHomePage() {
                    // Starts the fixed app id with an actionType extra through the context of the
                    // micro application owning the event's activity; the current page is not
                    // exited here, and without an activity nothing happens.
                    H5Log.d(TAG, "redirectHomePage");
                    if (mH5Event == null || mH5Event.getActivity() == null) {
                        return;
                    }
                    MicroApplication application = NebulaBiz.getMicroApplication(mH5Event.getActivity());
                    if (application != null) {
                        Bundle params = new Bundle();
                        params.putString("actionType", "20000002");
                        application.getMicroApplicationContext().startApp(application.getAppId(), "20000001", params);
                    }
                }

                private void redirectToUrl() {
                    // The current page's start params are cloned so the new page inherits them
                    // while the current page's own bundle stays untouched.
                    Bundle bundle = (Bundle) h5Page.getParams().clone();
                    // asyncIndex is removed so the new page does not inherit it from the current
                    // one.
                    if (bundle.containsKey("asyncIndex")) {
                        bundle.remove("asyncIndex");
                    }
                    // The disclaimer flag is added only when the cashier reported a third-party
                    // page or left the flag out.
                    if (isThirdPageFromCashier) {
                        bundle.putBoolean("showThirdDisclaimer", true);
                    }
                    bundle.putString("url", redirectUrl);
                    H5Bundle h5Bundle = new H5Bundle();
                    h5Bundle.setParams(bundle);

                    H5Service h5Service = (H5Service) NebulaBiz.getExtServiceByInterface(H5Service.class.getName());
                    MicroApplication application = NebulaBiz.getMicroApplication(mH5Event.getActivity());

                    H5Log.d(TAG, "closeAfterPay is " + closeAfterPay + " resultCode " + resultCode);
                    if (h5Page != null) {
                        // The page stays open only when closeAfterPay is false, redirectUrl is
                        // empty and resultCode is exactly "6001"; with closeAfterPay false, no URL
                        // and code "4000", the page still exits.
                        if (closeAfterPay || !TextUtils.isEmpty(redirectUrl) || !"6001".equals(resultCode)) {
                            h5Page.exitPage();
                        }
                    }

                    // The new page is started after the current one is exited, and only for a
                    // non-empty URL; without H5Service nothing opens.
                    if (!TextUtils.isEmpty(redirectUrl) && h5Service != null) {
                        h5Service.startPage(application, h5Bundle);
                    }
                }
            });
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Returns true only when handlePayment started a cashier payment; every other path returns
        // false.
        boolean consumed = false;
        String action = event.getAction();

        // Initialisation is lazy, on the first event after creation or onRelease; if the target is
        // not a page, the bridge gets INVALID_PARAM and the event is not consumed.
        if (h5Page == null && !initPage(event)) {
            H5Log.e(TAG, "failed to init payment page info.");
            h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        } else if ("h5PageShouldLoadUrl".equals(action) && H5Utils.isInTinyProcess()) {
            H5Log.d(TAG, " is tinyApp not check pay");
        } else if ("h5PageShouldLoadUrl".equals(action) || H5PayPlugin.SPECIAL_CASH_PAY.equals(action)) {
            consumed = handlePayment(event);
        }

        return consumed;
    }


    /**
     * The order and url arguments are captured for the result object; when they are null, as
     * startPayment passes them, the order keys are skipped and url is stored as null.
     */
    private PhoneCashierCallback getPayCallback(final H5PayListener payListener, final PhoneCashierOrder phoneCashierOrder, final String url) {
        return new PhoneCashierCallback() {

            // Shared by the failure and install-failure paths; it builds a smaller result without
            // the fields fillResultParam adds, so callbackUrl and the third-page flags are absent.
            private void handlePayFinishedInternal(String resultStatus, int resultCode, String errorMsg, PhoneCashierPaymentResult paymentResult) {
                JSONObject extInfo = new JSONObject();
                if (paymentResult != null && paymentResult.getExtendInfo() != null) {
                    H5Log.debug(TAG, "extendInfo:" + paymentResult.getExtendInfo());
                    try {
                        // extendInfo is parsed so the page receives structured JSON; a parse error
                        // is logged and only that key is left out, the rest of the result is still
                        // sent.
                        Object extParse = JSON.parse(paymentResult.getExtendInfo());
                        extInfo.put("extendInfo", extParse);
                    } catch (Exception e) {
                        H5Log.e(TAG, e);
                    }
                }
                extInfo.put("resultStatus", resultStatus);
                // The int code is stored as a string, matching fillResultParam; 1000 becomes
                // "1000".
                extInfo.put("resultCode", String.valueOf(resultCode));
                extInfo.put("errorMessage", errorMsg);
                extInfo.put("url", url);
                extInfo.put("type", payType);
                extInfo.put("bzContext", bizContent);
                if (phoneCashierOrder != null) {
                    extInfo.put("partnerId", phoneCashierOrder.getPartnerID());
                    extInfo.put("tradeNo", phoneCashierOrder.getTradeFrom());
                    extInfo.put("bizType", phoneCashierOrder.getBizType());
                    extInfo.put("bizSubType", phoneCashierOrder.getBizSubType());
                    extInfo.put("bizContext", phoneCashierOrder.getBizContext());
                }

                if (h5Page != null) {
                    // The page event goes out first, then the listener runs, which may exit the
                    // page.
                    h5Page.sendEvent("H5_AL_PAY_RESULT", extInfo);
                }
                if (payListener != null) {
                    payListener.onPayFinished(extInfo);
                }
            }

            @Override
            public void onPaySuccess(PhoneCashierPaymentResult paymentResult) {
                H5Log.d(TAG, "onPaySuccess [paymentResult] " + paymentResult + " [phoneCashierOrder] " + phoneCashierOrder + " [publicId] " + publicId);
                JSONObject extInfo = new JSONObject();
                if (paymentResult != null && paymentResult.getExtendInfo() != null) {
                    H5Log.debug(TAG, "extendInfo:" + paymentResult.getExtendInfo());
                    try {
                        Object extParse = JSON.parse(paymentResult.getExtendInfo());
                        extInfo.put("extendInfo", extParse);
                    } catch (Exception e) {
                        H5Log.e(TAG, e);
                    }
                }

                // fillOrderParam runs before fillResultParam, so the keys both write, callbackUrl
                // and totalFee, end with the payment result's values; the bizContext, bizType and
                // bizSubType puts below rewrite the same order values.
                if (phoneCashierOrder != null) {
                    fillOrderParam(phoneCashierOrder, extInfo);
                }
                if (paymentResult != null) {
                    fillResultParam(paymentResult, extInfo);
                    // H5WapPayListener reads these two flags to decide on the disclaimer and the
                    // prompt.
                    extInfo.put("isThirdPage", paymentResult.isThirdPage());
                    extInfo.put("isThirdPrompt", paymentResult.isThirdPrompt());
                }
                extInfo.put("resultStatus", "success");
                extInfo.put("url", url);
                extInfo.put("type", payType);
                extInfo.put("bzContext",bizContent);
                if (phoneCashierOrder != null) {
                    extInfo.put("partnerId", phoneCashierOrder.getPartnerID());
                    extInfo.put("tradeNo", phoneCashierOrder.getTradeFrom());
                    extInfo.put("bizType", phoneCashierOrder.getBizType());
                    extInfo.put("bizSubType", phoneCashierOrder.getBizSubType());
                    extInfo.put("bizContext", phoneCashierOrder.getBizContext());
                }

                if(h5Page != null) {
                    h5Page.sendEvent("H5_AL_PAY_RESULT", extInfo);
                }
                if (payListener != null) {
                    payListener.onPayFinished(extInfo);
                }

            }

            @Override
            public void onPayFailed(PhoneCashierPaymentResult paymentResult) {
                // The memo becomes the error message in the result object.
                int resultCode = paymentResult.getResultCode();
                String errorMsg = paymentResult.getMemo();
                H5Log.d(TAG, "onPayFailed [errorCode] " + resultCode + " [errorMessage] " + errorMsg + " [phoneCashierOrder] " + phoneCashierOrder + " [publicId] " + publicId);

                handlePayFinishedInternal("failed", resultCode, errorMsg, paymentResult);
            }

            @Override
            public void onInstallFailed() {
                H5Log.d(TAG, "onInstallFailed " + " [phoneCashierOrder] " + phoneCashierOrder + " [publicId] " + publicId);
                // There is no payment result here, so a fixed code 1000 and a null message are
                // reported with no extendInfo.
                int resultCode = 1000;
                String errorMsg = null;
                handlePayFinishedInternal("installFailed", resultCode, errorMsg, null);
            }
        };
    }

    /**
     * Copies the payment result's fields into the result object; the int result code is stored as
     * a string, so 42 becomes "42".
     */
    private void fillResultParam(PhoneCashierPaymentResult phoneCashierPaymentResult, JSONObject extInfo) {
        extInfo.put("body", phoneCashierPaymentResult.getBody());
        extInfo.put("callbackUrl", phoneCashierPaymentResult.getCallBackUrl());
        String memo = phoneCashierPaymentResult.getMemo();
        // 去除 memo 中的 {} 括号
        if (!TextUtils.isEmpty(memo) && memo.contains("{%7B")) {
            memo = memo.replace("{", "").replace("}", "");
        }
        if (memo != null) {
            extInfo.put("memo", memo);
        }
        extInfo.put("notifyUrl", phoneCashierPaymentResult.getNotifyUrl());
        extInfo.put("originalString", phoneCashierPaymentResult.getOriginalString());
        extInfo.put("outTradeNo", phoneCashierPaymentResult.getOutTradeNo());
        extInfo.put("partner", phoneCashierPaymentResult.getPartner());
        extInfo.put("result", phoneCashierPaymentResult.getResult());
        extInfo.put("seller", phoneCashierPaymentResult.getSeller());
        extInfo.put("subject", phoneCashierPaymentResult.getSubject());
        extInfo.put("totalFee", phoneCashierPaymentResult.getTotalFee());
        extInfo.put("resultCode", "" + phoneCashierPaymentResult.getResultCode());
    }

    /**
     * Copies the order's fields; partnerID here and partnerId added by the callbacks are separate
     * keys holding the same value.
     */
    private void fillOrderParam(PhoneCashierOrder phoneCashierOrder, JSONObject extInfo) {
        extInfo.put("assignedChannel", phoneCashierOrder.getAssignedChannel());
        extInfo.put("bizContext", phoneCashierOrder.getBizContext());
        extInfo.put("bizIdentity", phoneCashierOrder.getBizIdentity());
        extInfo.put("bizSubType", phoneCashierOrder.getBizSubType());
        extInfo.put("bizType", phoneCashierOrder.getBizType());
        extInfo.put("callbackUrl", phoneCashierOrder.getCallbackUrl());
        extInfo.put("deliverMobile", phoneCashierOrder.getDeliverMobile());
        extInfo.put("forbidChannel", phoneCashierOrder.getForbidChannel());
        extInfo.put("opType", phoneCashierOrder.getOpType());
        extInfo.put("orderNo", phoneCashierOrder.getOrderNo());
        extInfo.put("orderToken", phoneCashierOrder.getOrderToken());
        extInfo.put("outTradeNumber", phoneCashierOrder.getOutTradeNumber());
        extInfo.put("partnerID", phoneCashierOrder.getPartnerID());
        extInfo.put("totalFee", phoneCashierOrder.getTotalFee());
        extInfo.put("tradeFrom", phoneCashierOrder.getTradeFrom());
        extInfo.put("userId", phoneCashierOrder.getUserId());
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only these two actions reach interceptEvent, which checks for them again before
        // handling.
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction(H5PayPlugin.SPECIAL_CASH_PAY);
    }

    @Override
    public void onRelease() {
        // Clearing the page makes the next intercepted event run initPage again against its own
        // target.
        h5Page = null;
    }

    /**
     * 初始化当前支付使用的页面参数:
     * 判断当前拦截开关
     * 设置此次支付的 bizContext
     *
     * @param event
     * @return true: 初始化成功
     */
    private boolean initPage(H5Event event) {
        // When the target is not a page, initSuccess stays false and every field keeps its
        // previous value.
        boolean initSuccess = false;
        H5CoreNode target = event.getTarget();
        if (target instanceof H5Page) {
            h5Page = (H5Page) target;
            Bundle params = h5Page.getParams();
            // 安全支付开关：只在 safePayEnabled = false 的时候才忽略安全支付
            safePayEnable = H5Utils.getBoolean(params, "safePayEnabled", true);
            H5Log.d(TAG, "safePayEnable " + safePayEnable);

            // 安全支付上下文
            bizContext = H5Utils.getString(params, "safePayContext");
            H5Log.d(TAG, "bizContext " + bizContext);

            // 获取 publicId
            publicId = H5Utils.getString(params, "publicId");
            H5Log.d(TAG, "publicId " + publicId);

            // 是否扫码场景
            fromScan = "scanApp".equals(H5Utils.getString(params, "bizScenario"));
            H5Log.d(TAG, "fromScan " + fromScan);

            // A missing key counts as true, so by default the page closes after payment.
            closeAfterPay = H5Utils.getBoolean(params, CLOSE_AFTER_PAY_FINISH, true);
            H5Log.d(TAG, "closeAfterPay " + closeAfterPay);

            initSuccess = true;
        } else {
            H5Log.w(TAG, "target not page.");
        }

        return initSuccess;
    }

    /**
     * 处理 wap 支付请求
     *
     * @param event
     * @return 是否成功拉起wap支付
     */
    private boolean handlePayment(H5Event event) {
        // Checks run in this order: the switch, an empty url, the file scheme, an unparseable url,
        // the login service and the payment patterns; only the last branch can start a payment.
        boolean payStarted = false;

        JSONObject params = event.getParam();
        String url = H5Utils.getString(params, "url");

        if (!safePayEnable) {
            H5Log.w(TAG, "safe pay not enabled!");
        } else if (TextUtils.isEmpty(url)) {
            H5Log.w(TAG, "invalid url parameter!");
        } else if (url.startsWith("file://")) {
            H5Log.d(TAG, "ignore file scheme!");
        } else {
            Uri parsedUri = null;
            try {
                parsedUri = H5UrlHelper.parseUrl(url);
            } catch (Exception e) {
                // A parse failure returns false, so the URL loads normally.
                H5Log.e(TAG, e);
                return false;
            }

            String service = H5UrlHelper.getParam(parsedUri, "service", null);
            // A URL whose service query is exactly wap.user.common.login loads normally even if it
            // matches a payment pattern.
            if ("wap.user.common.login".equals(service)) {
                H5Log.d(TAG, "ignore url with parameter service " + service);
            }
            else if (isPaymentUrl(url)) {
                // specialCashPay 时先停止页面加载
                if(H5PayPlugin.SPECIAL_CASH_PAY.equals(event.getAction()) && params != null){
                    // Loading is stopped only for specialCashPay with params present;
                    // h5PageShouldLoadUrl events are not stopped here.
                    H5CoreNode target = event.getTarget();
                    if(target instanceof H5Page){
                            ((H5Page)target).getWebView().stopLoading();
                    }
                }

                JSONObject param = new JSONObject();
                param.put("requestUrl", url);
                // The page learns the URL before the cashier starts; H5_AL_PAY_START follows in
                // startPaymentWithUrl.
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT, param);
                payStarted = startPaymentWithUrl(url, new H5WapPayListener(event), event);
            }
            else {
                H5Log.d(TAG, "url not payment url!");
            }
        }

        return payStarted;
    }

    /**
     * 判断 url 是否支付请求
     *
     * @param url
     * @return true: 是支付 url
     */
    private boolean isPaymentUrl(String url) {
        // True when any of the four H5PayUtil checks matches; their order only decides which check
        // short-circuits.
        boolean isPayUrl = false;

        if (H5PayUtil.isApiPayUrl(url) // 收银台支付
                || H5PayUtil.isTaobaoPayUrl(url) // 淘宝支付
                || H5PayUtil.isTaobaoBatchPayUrl(url) // 淘宝批量支付
                || H5PayUtil.isThirdPayUrl(url)) { // 第三方支付
            isPayUrl = true;
        }

        return isPayUrl;
    }

    /**
     * 使用 url 进行支付
     *
     * @param url
     * @param payListener
     * @return
     */
    private boolean startPaymentWithUrl(String url, H5PayListener payListener, H5Event event) {
        boolean payStarted = false;

        // The URL is pre-processed before parsing; an unparseable result returns false without any
        // page event.
        url = preProcessUrl(url);
        // 解析 Url
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri == null) {
            return false;
        }

        // Without a login provider no order string can be built, so nothing starts and false is
        // returned.
        H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            // 拼接支付信息
            String orderInfo = "new_external_info==" + "{\"url\":" + JSON.toJSONString(url) + ",";
            if (!TextUtils.isEmpty(bizContext)) {
                orderInfo = orderInfo + "\"bizcontext\":" + bizContext + ",";
            }

            H5Log.d(TAG, "before startPaymentWithUrl addUseScan orderInfo " + orderInfo);
            // The scan value is added only when a page is cached, the global switch is on and the
            // page needs it.
            if (h5Page != null && H5Utils.enableAddUseScan() && H5PayUtil.needAddScanValue(h5Page)) {
                orderInfo = H5PayUtil.generateOrderInfoWithUrl(orderInfo, H5PayUtil.getUseScanValue(h5Page));
            }
            H5Log.d(TAG, "after startPaymentWithUrl addUseScan orderInfo " + orderInfo);

            // 包装订单信息分发支付链接
            H5Log.d(TAG, "before generateTinybizContext4UrlOrderStr orderInfo " + orderInfo);
            // This local shadows the cached field, so from here on h5Page is the event's target
            // rather than the page initPage stored.
            H5Page h5Page = (H5Page) event.getTarget();
            if (h5Page != null && H5PayUtil.enableSpecial4UrlOrderStr()) {
                Bundle bundle = h5Page.getParams();
                String appId = H5Utils.getString(bundle, "appId");
                boolean isTinyApp = H5Utils.getBoolean(bundle, "isTinyApp", false);
                // appId falls back to parentAppId for tiny apps, otherwise to the web-view tag
                // key, whose presence alone marks the page as a tiny app.
                if (TextUtils.isEmpty(appId)) {
                    if (isTinyApp) {
                        appId = H5Utils.getString(bundle, "parentAppId");
                    } else {
                        // 从小程序 web-view 调用
                        appId = H5Utils.getString(bundle, "MINI-PROGRAM-WEB-VIEW-TAG");
                        isTinyApp = !TextUtils.isEmpty(appId);
                    }
                }
                if (isTinyApp) {
                    // getParentAppId wins only when non-empty; otherwise the appId found above is
                    // used.
                    String parentAppId = getParentAppId(bundle);
                    if(TextUtils.isEmpty(parentAppId)){
                        parentAppId = appId;
                    }
                    orderInfo = H5PayUtil.generateTinybizContext4UrlOrderStr(orderInfo, parentAppId);
                }
            }
            H5Log.d(TAG, "after generateTinybizContext4UrlOrderStr orderInfo " + orderInfo);

            String externToken = loginProvider.getExtern_token();
            // A null or empty token becomes "" so the JSON still gets a quoted extern_token value.
            if (TextUtils.isEmpty(externToken))
                externToken = "";

            // With url u, no bizContext and neither helper applied, the result is
            // new_external_info=={"url":"u","extern_token":"", "user_id":"<id>"}.
            orderInfo = orderInfo + "\"extern_token\":\"" + externToken
                    + "\", \"user_id\":\"" + loginProvider.getUserId() + "\"}";

            H5Log.d(TAG, "orderInfo " + orderInfo);

            JSONObject param = new JSONObject();
            param.put("type", "intercept");
            // payType is set here so the callbacks report type intercept in the result object.
            payType = "intercept";
            param.put("url", url);
            h5Page.sendEvent("H5_AL_PAY_START", param);

            // 支付
            payStarted = startPayment(orderInfo, payListener, event, "url");
        }

        return payStarted;
    }


    /**
     * url 预处理
     *
     * @param url
     * @return
     */
    private String preProcessUrl(final String url) {
        String mRealUrl = url;
        if (!TextUtils.isEmpty(url)) {
            // 解析 Url
            Uri uri = H5UrlHelper.parseUrl(url);
            // url 如果包含多层转义字符的 req_data，解析出来后要还原为多层转义后的 req_data
            String service = uri.getQueryParameter("service");
            String charset = uri.getQueryParameter("_input_charset");
            // Only the authAndExecute service with _input_charset exactly "utf-8" is rewritten;
            // other URLs return unchanged.
            if ("alipay.wap.auth.authAndExecute".equals(service) && TextUtils.equals("utf-8", charset)) {
                String data = uri.getQueryParameter("req_data");
                // A count above zero means the once-decoded value still decodes further, so the
                // raw text is more deeply encoded than needed.
                if (!TextUtils.isEmpty(data) && calculateUrlEncodedTimes(data) > 0) {
                    // The raw value runs from just after "req_data=" up to the next "&"; for
                    // req_data=a%2520b&x=1 it is a%2520b, and it is replaced by a%20b.
                    int indexReqData = mRealUrl.indexOf("req_data" + "=")
                            + ("req_data" + "=").length();
                    int indexAnd = mRealUrl.indexOf("&", indexReqData);
                    // If req_data is the last parameter there is no "&" after it, and the URL
                    // stays unchanged.
                    if (indexAnd != -1 && indexReqData != -1 && indexReqData < indexAnd) {
                        String reqDataValue = mRealUrl.substring(indexReqData, indexAnd);
                        // String.replace swaps every occurrence of the raw value in the whole URL,
                        // not only the one after req_data.
                        mRealUrl = mRealUrl.replace(reqDataValue, data);
                    }
                }
            }
        }
        return mRealUrl;
    }

    /**
     * 计算字符串被 url 编码的次数
     */
    private int calculateUrlEncodedTimes(String data) {
        // Decodes until a pass changes nothing; "a%2520b" gives "a%20b" (1), then "a b" (2), then
        // "a b" again, so it returns 2.
        int times = 0;
        String decodedData = data;
        try {
            while (true) {
                decodedData = URLDecoder.decode(decodedData, "utf-8");
                if (TextUtils.equals(data, decodedData)) {
                    return times;
                } else {
                    // data is moved to the latest decoded form so each pass compares two
                    // consecutive decodes.
                    data = decodedData;
                }
                times++;
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException; the count reached
            // so far is returned.
            H5Log.e(TAG, "exception detail", e);
        }
        return times;
    }

    /**
     * 开始支付流程
     *
     * @param orderInfo
     * @param payListener
     * @return 是否成功启动支付
     */
    private boolean startPayment(String orderInfo, H5PayListener payListener, H5Event event, String type) {
        boolean payStarted = false;
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) NebulaBiz
                .getExtServiceByInterface(PhoneCashierServcie.class.getName());

        // With no cashier service nothing starts and false is returned; no page event is sent
        // here.
        if (phoneCashierServcie == null) {
            H5Log.d(TAG, "PhoneCashierServcie is null.");
        } else {
            H5Log.d(TAG, "startPayment orderInfo " + orderInfo);
            H5Log.d(TAG, "before generateTinybizContext4OrderStr orderInfo " + orderInfo);
            H5Page h5Page = (H5Page) event.getTarget();
            if (h5Page != null) {
                Bundle bundle = h5Page.getParams();
                String appId = H5Utils.getString(bundle, "appId");
                boolean isTinyApp = H5Utils.getBoolean(bundle, "isTinyApp", false);
                // The same appId fallback as in startPaymentWithUrl, except that the web-view tag
                // key comes from H5ApiManager and is skipped when that provider is missing.
                if (TextUtils.isEmpty(appId)) {
                    if (isTinyApp) {
                        appId = H5Utils.getString(bundle, "parentAppId");
                    } else {
                        H5ApiManager h5ApiManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
                        if (h5ApiManager != null) {
                            appId = H5Utils.getString(bundle, h5ApiManager.getWebViewTag());
                            if (!TextUtils.isEmpty(appId)) {
                                isTinyApp = true;
                            }
                        }
                    }
                }

                // 在orderStr中添加bizcontext
                if (TextUtils.equals(type, TRADE_PAY)) {
                    if (isTinyApp) {
                        String parentAppId = getParentAppId(bundle);
                        // use parent appId as tiny biz id
                        if(TextUtils.isEmpty(parentAppId)){
                            parentAppId = appId;
                        }
                        orderInfo = H5PayUtil.generateTinybizContext4OrderStr(orderInfo, parentAppId);
                    } else {
                        String url = h5Page.getUrl();
                        orderInfo = H5PayUtil.generateH5bizContext4OrderStr(orderInfo, url);
                    }
                }

            }
            H5Log.d(TAG, "after generateTinybizContext4OrderStr orderInfo " + orderInfo);

            // The callback is built with a null order and url, so its result objects carry url
            // null and no order keys.
            phoneCashierServcie.boot(orderInfo, getPayCallback(payListener, null, null));
            // True only means boot was called; the payment's outcome arrives later through the
            // callback.
            payStarted = true;
        }

        return payStarted;
    }

    private String getParentAppId(Bundle bundle){
        String parentAppId = "";
        // parentAppId is returned only when tinySource is exactly "miniservice"; otherwise "" is
        // returned and callers fall back to appId.
        if("miniservice".equals(H5Utils.getString(bundle,"tinySource"))){
            parentAppId = H5Utils.getString(bundle,"parentAppId","");
        }
        return parentAppId;
    }
}
