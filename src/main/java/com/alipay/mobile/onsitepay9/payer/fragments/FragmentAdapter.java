/*
 * Helper that a payer screen holds with its Activity and FacePayHost to build JSON request
 * parameters, pad the barcode area on tall screens, show the full-screen code and the stop
 * dialogs, and run the cashier payment. doCashierConfirmAndPay boots the phone cashier, and its
 * callbacks hop to the UI thread through runOnUiThread. Success goes on to onCashierPaySuccess,
 * which parses the cashier result and either starts a pay-success page or calls host.exit. The
 * result page's load broadcasts, picked up once registerResultReceiver has run, also end in
 * host.exit. lbsInfoCache is shared state that later buildPayParams calls reuse.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2;
import com.alipay.mobile.onsitepay.payer.barcode.ChannelSelectorActivity_;
import com.alipay.mobile.onsitepay.payer.barcode.SizeEventImageView;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ContextUtil;
import com.alipay.mobile.onsitepay.utils.NetworkUtils2;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.widgets.FullView;
import com.alipay.mobile.onsitepay9.utils.BarcodeTrackUtil;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.OnsitepayStopHelper;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentAdapter {
    Activity activity;

    /**
     * Height-to-width ratio that adaptBarcodeArea must exceed before it adds padding; each further
     * 0.1 above it counts as one padding step.
     */
    private static float ratioThreshold = 1.8f;

    /**
     * Screen width in pixels below which adaptBarcodeArea leaves the layout unchanged.
     */
    private static int minWidth = 1080;

    /**
     * Gets startActivityFromFragment and exit calls; ResultPageReceiver reaches it through its
     * owner field.
     */
    FacePayHost host;

    /**
     * Created on the first registerResultReceiver call and kept after unregistering, so a later
     * registration reuses the same instance.
     */
    private BroadcastReceiver resultReceiver;

    /** the lbs info cache */
    private String lbsInfoCache;

    public FragmentAdapter(Activity activity, FacePayHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Returns a JSON object string with the two fixed entries plus "useOriginal" only when
     * isUpOriginal is non-null; null leaves the key out rather than writing "false".
     */
    public static String buildBaseParams(Boolean isUpOriginal) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activeGray", "true");
        params.put("codecTid", ContextUtil.getDeviceTid());
        if (isUpOriginal != null)
            params.put("useOriginal", isUpOriginal ? "true" : "false");
        return JSON.toJSONString(params);
    }

    /**
     * Drops the runnable when there is no activity or it is finishing, so cashier callbacks that
     * arrive after the screen closes do nothing.
     */
    private void runOnUiThread(Runnable runnable) {
        if (activity == null || activity.isFinishing()) {
            return;
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Reads "url" and "bizScene" from the nested "extInfo" JSON string and opens the url only if
     * both are non-empty. A missing extInfo gives an empty string, which makes the JSONObject
     * constructor throw, and a missing key makes getString throw; both are caught, so nothing
     * opens.
     */
    public static void openUrl(JSONObject json) {
        String extInfoJson = json.optString("extInfo");
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "openUrl , extInfoJson = , " + extInfoJson);
        String url = null;
        try {
            JSONObject extInfo = new JSONObject(extInfoJson);
            url = extInfo.getString("url");
            String bizScene = extInfo.getString("bizScene");
            LoggerFactory.getTraceLogger().debug("FragmentAdapter", "openUrl , url = , " + url + ", bizScene = " + bizScene);

            if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(bizScene)) {
                LoggerFactory.getTraceLogger().debug("FragmentAdapter", "openUrl ,begin processUrl");
                ServiceLocator.processUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON parameter string for a pay request: cached location, wifi lists, the same
     * fixed entries as buildBaseParams, the optional channel index, a network flag and the OTP
     * settings. The location is looked up only while lbsInfoCache is null.
     */
    public final String buildPayParams(Boolean isUpOriginal, OspPayChannelMode ospPayChannelMode) {
        // add lbs info
        if (lbsInfoCache == null) {
            LBSLocationManagerService locationService = (LBSLocationManagerService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(LBSLocationManagerService.class.getName());

            LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
            lbsLocationRequest.setBizType("onsitepay"); // 业务类型
            lbsLocationRequest.setNeedAddress(false); // 不需要逆地理位置
            // The interval is in milliseconds, so 30 * 1000 = 30000.
            lbsLocationRequest.setCacheTimeInterval(30 * 1000); // 使用30s内缓存的定位即可
            Map<String, Object> extraInfo = new HashMap<String, Object>(1);
            extraInfo.put("needAmapLastKnownLocation", "false");
            lbsLocationRequest.setExtraInfo(extraInfo);

            // getLastKnownLocation方法获取定位
            LBSLocation lastKnownLocation = locationService.getLastKnownLocation(lbsLocationRequest);

            // With no known location the cache stays null, "lbsInfo" is sent as an empty string,
            // and the next call tries the lookup again.
            if (lastKnownLocation != null) {
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("longitude", String.valueOf(lastKnownLocation.getLongitude()));
                infoMap.put("latitude", String.valueOf(lastKnownLocation.getLatitude()));
                infoMap.put("accuracy", String.valueOf(lastKnownLocation.getAccuracy()));
                infoMap.put("locationtime", String.valueOf(lastKnownLocation.getLocationtime()));
                lbsInfoCache = JSON.toJSONString(infoMap);
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("lbsInfo", lbsInfoCache != null ? lbsInfoCache : "");

        // add wifi info
        params.put("wifiInfo", BizInitializer.wifiListStatus != null ? BizInitializer.wifiListStatus
                : "");
        // Null wifi status fields become empty strings so every key is present in the JSON.
        params.put("connectWifiInfo", BizInitializer.connectionWifiStatus != null ? BizInitializer.connectionWifiStatus
                : "");

        params.put("activeGray", "true");
        params.put("codecTid", ContextUtil.getDeviceTid());
        if (isUpOriginal != null)
            params.put("useOriginal", isUpOriginal ? "true" : "false");
        // CHANNEL_INDEX is sent only when a channel mode was given.
        if (ospPayChannelMode != null) {
            params.put("CHANNEL_INDEX", ospPayChannelMode.channelIndex);
        }
        // "isNetOk" is "true" for any connection that NetworkUtils2.isNot2G accepts, otherwise
        // "false".
        params.put(
                "isNetOk",
                NetworkUtils2.isNot2G(AlipayApplication.getInstance().getApplicationContext()) ? "true"
                        : "false");
        // add short cut config status
        try {
            // putAll runs last, so an OTP setting with the same key as an earlier entry overwrites
            // it. Any exception here is swallowed and the params built so far are still returned.
            Map<String, String> otpSettingParams = ServiceLocator.getOtpService().getOtpSetting();
            if (otpSettingParams != null && !otpSettingParams.isEmpty()) {
                params.putAll(otpSettingParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSON.toJSONString(params);
    }

    /**
     * The selector is started through host, not straight from the activity.
     */
    public final void startChannelSelector() {
        Intent intent = new Intent();
        intent.setClass(activity, ChannelSelectorActivity_.class);
        host.startActivityFromFragment(intent);
    }

    /**
     * Adds extra padding to the barcode and logo views on tall, wide-enough screens unless the
     * ROLL_BACK_ADAPT_BARCODE_AREA config is "YES". Padding is added to the views' current values,
     * so each call grows it further.
     */
    public final void adaptBarcodeArea(SizeEventImageView iv_barcode, SizeEventImageView iv_logo) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // When there is no config service the string "null" is used, which is not "YES", so
        // adaptation goes ahead.
        String rollBackConfig = configService == null ? "null" : configService
                .getConfig("ROLL_BACK_ADAPT_BARCODE_AREA");
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "adaptBarcodeArea , rollBackConfig = " + rollBackConfig);
        if ("YES".equalsIgnoreCase(rollBackConfig)) {
            return;
        }
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        final int h = displayMetrics.heightPixels;
        final int w = displayMetrics.widthPixels;
        float h2w = h / (float) w;
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "adaptBarcodeArea , h2w = " + h2w + ", w = " + w + ", h = " + h);
        if (w < minWidth || h2w <= ratioThreshold) {
            return;
        }

        // Counts whole 0.1 steps above the threshold, truncating toward zero. Example: 1080x2340
        // gives h2w about 2.167, then (2.167 - 1.8) / 0.1 is about 3.67, so multiple = 3.
        int multiple = (int) ((h2w - ratioThreshold) / 0.1);
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "adaptBarcodeArea , multiple = " + multiple);

        // A multiple of 0 or 1 changes nothing. With multiple = 3 the barcode gains 6dp on top and
        // 9dp at the bottom, and the logo gains 21dp on top and 9dp at the bottom.
        if (multiple > 1) {
            int origTopPadding = iv_barcode.getPaddingTop();
            int newTopPadding = origTopPadding + DensityUtil2.dip2px(activity, multiple * 2);

            int origBottomPadding = iv_barcode.getPaddingBottom();
            int newBottomPadding = origBottomPadding + DensityUtil2.dip2px(activity, multiple * 3);

            iv_barcode.setPadding(iv_barcode.getPaddingLeft(), newTopPadding,
                    iv_barcode.getPaddingRight(), newBottomPadding);

            // Despite the variable name, this reads the logo's top padding, and the value is
            // written back as the top padding below.
            int origBottomPadding_logo = iv_logo.getPaddingTop();
            int newBottomPadding_logo = origBottomPadding_logo
                    + DensityUtil2.dip2px(activity, multiple * 7);

            int origBottomPadding_logoBottom = iv_logo.getPaddingBottom();
            int newBottomPadding_logoBottom = origBottomPadding_logoBottom
                    + DensityUtil2.dip2px(activity, multiple * 3);
            iv_logo.setPadding(iv_logo.getPaddingLeft(), newBottomPadding_logo,
                    iv_logo.getPaddingRight(), newBottomPadding_logoBottom);
        }

    }

    /**
     * Logs a behavior event that depends on codeType ("barcode" or any other value), then shows
     * the full-screen view of the code. A view that is already showing is left alone.
     */
    public final void showFullView(FullView fullView, String codeType, String code, float brightness,
                            SizeEventImageView ivBarcode) {
        // full screen
        if ("barcode".equals(codeType)) {
            BarcodeTrackUtil.trackEvent("codeNoInfo", new StringBuilder()
                    .append("{\"manageType\":\"view\"}").toString(), null);
            BehaviorLogUtil.logClickForView(this,
                    "a16.b63.c16892.d30140", null);
        } else {
            BehaviorLogUtil.logClickForView(this,
                    "a16.b63.c193.d5749", null);
        }
        if (fullView == null) {
            // When the caller passes null, a new FullView is created for this call only.
            fullView = new FullView(activity);
        }
        if (!fullView.isShowing()) {
            fullView.show(ivBarcode, brightness, codeType, code);
        }
    }

    /**
     * Asks the user to confirm stopping on-site pay. Unless ONSITEPAY_USE_OLD_STOP_DIALOG is
     * "true" (any case), OnsitepayStopHelper handles the prompt. Otherwise one of two dialogs is
     * shown, and its listener does the turn-off through the callback.
     */
    public final void showSwitchDialog(final OnsitepayConfigService.OnsitepaySwitchCallback callback) {
        boolean useOldDialog = "true".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer(
                "ONSITEPAY_USE_OLD_STOP_DIALOG"));
        if (!useOldDialog) {
            OnsitepayStopHelper.promptConfirmAndStop("OnsitePay", activity, callback);
        } else {
            boolean gestureOn = false;
            GestureService gestureServcie = ServiceLocator.findService(GestureService.class);
            GestureMode mode = null;
            if (gestureServcie != null) {
                mode = gestureServcie.getGestureMode();
            }
            // A missing GestureService leaves mode null, which matches neither value, so it counts
            // as gesture on and the gesture guide is not shown.
            if (mode != GestureMode.NONE && mode != GestureMode.CONVENIENT) {
                gestureOn = true;
            }
            // The guide is shown only when gestures are off and ONSITEPAY_SHOW_GESTURE_GUIDE is
            // "TRUE" in any case.
            boolean showGestureGuide = !gestureOn && "TRUE".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SHOW_GESTURE_GUIDE"));
            if (showGestureGuide) {
                OnsitePayActionUtil.reportGestureGuideShow("onsitepay", activity);
                // The item order must match SwitchItemClickListener: 0 enables gestures, 1 turns
                // off, and 2 (cancel) falls through with no action.
                ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
                menuItems.add(new PopMenuItem(activity.getString(StringRes2.enable_gesture)));
                menuItems.add(new PopMenuItem(activity.getString(StringRes2.turn_off_onsitepay_dialog)));
                menuItems.add(new PopMenuItem(activity.getString(StringRes2.cancel)));
                AUListDialog dialog = new AUListDialog(activity.getString(StringRes2.enable_gesture_title), activity.getString(StringRes2.enable_gesture_tips), menuItems, activity);
                dialog.setOnItemClickListener(new SwitchItemClickListener(this, callback));
                dialog.show();
            } else {
                // Only the positive button gets a listener, so cancelling just closes the dialog.
                AUNoticeDialog auNoticeDialog = new AUNoticeDialog(activity, null, activity.getString(StringRes2.close_hint), activity.getString(StringRes2.Ensure), activity.getString(StringRes2.Cancel));
                auNoticeDialog.setPositiveListener(new SwitchConfirmListener(this, callback));
                auNoticeDialog.show();
            }
        }
    }

    /**
     * Builds the cashier parameter string from the stop-pay response and boots the phone cashier.
     * The three callbacks move their UI work onto the activity thread, and each outcome ends in
     * host.exit, directly or through onCashierPaySuccess.
     */
    public final void doCashierConfirmAndPay(final JSONObject stopPayResp, final String orderId,
                                      final String sourceAppId, final String bizType) {
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "doCashierConfirmAndPay " + stopPayResp.toString());
        String tradeNo = stopPayResp.optString("tradeNo");
        String mcashierParamStr = stopPayResp.optString("mcashierParamStr");
        String action = stopPayResp.optString("action");
        String cashierBizSubType = stopPayResp.optString("cashierBizSubType");
        // Falls back to "trade" when the response has no non-empty cashierBizType.
        String cashierBizType = "trade";
        if (!TextUtils.isEmpty(stopPayResp.optString("cashierBizType"))) {
            cashierBizType = stopPayResp.optString("cashierBizType");
        }

        // Used only when the response carries no mcashierParamStr. Example: tradeNo "T1" and sub
        // type "S" give
        // biz_type="trade"&biz_sub_type="S"&trade_no="T1"&needConfirm="true"&biz_from="ali_barcode_pay"&display_pay_result="false".
        if (TextUtils.isEmpty(mcashierParamStr)) {
            mcashierParamStr = new StringBuilder()
                    .append("biz_type=\"")
                    .append(cashierBizType)
                    .append("\"")
                    .append("&")
                    .append("biz_sub_type=\"")
                    .append(cashierBizSubType)
                    .append("\"")
                    .append("&")
                    .append("trade_no=\"")
                    .append(tradeNo)
                    .append("\"")
                    .append("&")
                    .append("needConfirm=\"true\"")
                    .append("&")
                    .append("biz_from=\"ali_barcode_pay\"")
                    .append("&")
                    .append("display_pay_result=\"false\"")
                    .toString();
        }
        // For a chooseVoucher action a bizcontext entry carrying outBizId as agreementPayOrderId
        // is placed in front, whether the string came from the response or was built above.
        if ("chooseVoucher".equalsIgnoreCase(action)) {
            mcashierParamStr = String
                    .format("bizcontext=\"{\"action\":\"chooseVoucher\",\"agreementPayOrderId\":\"%s\",\"biz_from\":\"ali_barcode_pay\"}\"&",
                            stopPayResp.optString("outBizId")) + mcashierParamStr;
        }
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "call phonecashier with " + mcashierParamStr);
        final String paramStr = mcashierParamStr;
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(PhoneCashierServcie.class.getName());
        phoneCashierServcie.boot(paramStr, new PhoneCashierCallback() {
            @Override
            public void onPaySuccess(final PhoneCashierPaymentResult paymentResult) {
                LoggerFactory
                        .getTraceLogger()
                        .debug("FragmentAdapter",
                                "phonecashier onPaySuccess paymentResult=" + paymentResult);
                BehaviorLogUtil.logClickWithTimestamp("UC-DMF-05",
                        "20000056", "orderpay", orderId, "Y", "phonecashier", null);
                // onCashierPaySuccess starts activities and calls host, so it is posted to the UI
                // thread; it is skipped if the activity is already finishing.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onCashierPaySuccess(paymentResult.getOriginalString(), bizType, sourceAppId);
                    }
                });
                LoggerFactory.getTraceLogger().debug("FragmentAdapter",
                        "phonecashier onPaySuccess 222");

            }

            @Override
            public void onPayFailed(final PhoneCashierPaymentResult paymentResult) {
                LoggerFactory.getTraceLogger().debug("FragmentAdapter",
                        "phonecashier onPayFailed paymentResult=" + paymentResult);
                BehaviorLogUtil.logClickWithTimestamp("UC-DMF-05",
                        "20000056", "orderpay", orderId, "N", "phonecashier", null);
                // On failure the screen exits, and it returns to the calling app only when a
                // sourceAppId was passed.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().debug("FragmentAdapter",
                                paymentResult.getMemo());
                        host.exit(0l);
                        if (!TextUtils.isEmpty(sourceAppId)) {
                            DensityUtil2.returnToSourceApp(activity, false, sourceAppId);
                        }
                    }
                });

            }

            @Override
            public void onInstallFailed() {
                LoggerFactory.getTraceLogger()
                        .debug("FragmentAdapter", "phonecashier onInstallFailed");
                // A cashier install failure shows a busy toast and exits without returning to any
                // source app.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "调用移动快捷失败");
                        AUToast.makeToast(activity, StringRes2.sys_busy_try_later,
                                0).show();
                        host.exit(0l);
                    }
                });
            }
        });
    }

    /**
     * 支付成功后回调该方法
     */
    private void onCashierPaySuccess(String result, String bizType, String sourceAppId) {
        // Runs on the UI thread after cashier success. It closes the pay-code link record first,
        // then parses the result string into key/value pairs and decides between exiting and
        // opening a success page. A success page needs both needConfirm equal to "true" and a
        // non-empty caller-result entry.
        LoggerFactory.getTraceLogger()
                .debug("FragmentAdapter", "onCashierPaySuccess start result=" + result);
        // The link record is closed before any checks, so it is committed even on paths that only
        // exit.
        MainLinkRecorder.getInstance().endLinkRecordPhase(
                "LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAY_CODE");
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "onCashierPaySuccess result=" + result);
        if (result == null) {
            host.exit(0l);
            return;
        }
        // Each segment is expected to look like key="value". The value is taken between index + 2
        // and the last character, which strips the =" and the closing quote, then URL-decoded.
        // Example: trade_no="T%201" becomes trade_no -> "T 1".
        String[] segments = result.split("&");
        Map<String, String> paramMap = new HashMap<String, String>();
        for (String segment : segments) {
            int index = segment.indexOf("=");
            // A segment with no "=" gives index -1 and substring throws. The exception is logged
            // and only that segment is skipped, so the rest of the result is still read.
            try {
                paramMap.put(segment.substring(0, index),
                        URLDecoder.decode(segment.substring(index + 2, segment.length() - 1), "UTF-8"));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("FragmentAdapter", "parse cashier pay result exception: ", e);
            }
        }

        for (String key : paramMap.keySet()) {
            LoggerFactory.getTraceLogger()
                    .debug("FragmentAdapter", String.format("%s %s", key, paramMap.get(key)));
        }

        // Any result that is missing needConfirm or has another value exits without a success
        // page.
        if (!TextUtils.equals(paramMap.get("needConfirm"), "true")) {
            LoggerFactory.getTraceLogger()
                    .debug("FragmentAdapter", " need confirm is not true do not call the pay success activity.");
            host.exit(0l);
            return;
        }
        if (!paramMap.containsKey(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY)
                || TextUtils.isEmpty(paramMap.get(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY))) {
            LoggerFactory.getTraceLogger().debug("FragmentAdapter",
                    "onCashierPaySuccess no key " + PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY);
            host.exit(0l);
            return;
        }
        LoggerFactory.getTraceLogger()
                .debug("FragmentAdapter", "onCashierPaySuccess start PaySuccessActivity");
        Bundle bundle = new Bundle();
        bundle.putString(PaySuccessPageInfo.BIZ_TYPE_KEY, bizType);
        bundle.putString("sourceAppId", sourceAppId);
        bundle.putString(PaySuccessPageInfo.SOURCE_KEY, PaySuccessPageInfo.CASHIER_KEY);
        bundle.putString(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY, paramMap
                .get(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY));
        bundle.putString(PaySuccessPageInfo.TRADE_NO_KEY, paramMap.get("trade_no"));
        PaySuccessPageInfo info = null;
        // PaySuccessPageInfo is parsed from the bundle just filled, so the bundle keys above must
        // be set first.
        info = PaySuccessPageInfo.BundleParser.fromBundle(bundle);
        Intent it = new Intent();

        // For Lorrezo trades, the Lorrezo page is used unless the config is exactly "false"; an
        // absent config keeps it.
        if (info.isLorrezoTrade && !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
            it.setClass(activity, LorrezoPaySuccessActivity.class);
        } else {
            it.setClass(activity, PaySuccessActivity.class);
        }

        it.putExtras(bundle);
        it.putExtra(PaySuccessPageInfo.PAGE_INFO_KEY, info);
        // The success page starts before exit is called, and exit gets 800 here instead of the 0
        // used on the other paths.
        host.startActivityFromFragment(it);
        LoggerFactory.getTraceLogger()
                .debug("FragmentAdapter", "onCashierPaySuccess start PaySuccessActivity done");
        host.exit(800l);
        LoggerFactory.getTraceLogger().debug("FragmentAdapter", "phonecashier onPaySuccess 333");
    }

    /**
     * Listens on the local broadcast manager for the two result-page actions; ResultPageReceiver
     * ends the screen on either one. unregisterResultReceiver undoes this.
     */
    public final void registerResultReceiver() {
        if (resultReceiver == null)
            resultReceiver = new ResultPageReceiver(this);
        IntentFilter f1 = new IntentFilter("RESULT_PAGE_LOAD_SUCC");
        f1.addAction("RESULT_PAGE_LOAD_FAIL");
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                .registerReceiver(resultReceiver, f1);
    }

    /**
     * Does nothing if register was never called, since the receiver is created only there.
     */
    public final void unregisterResultReceiver() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                    .unregisterReceiver(resultReceiver);
        }
    }

    /**
     * Clears FLAG_SECURE on the UI thread so the window can again be captured in screenshots or
     * shown on non-secure displays; it is skipped if the activity is finishing or has no window.
     */
    public final void clearSecureFlag() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.getWindow() != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }
}
