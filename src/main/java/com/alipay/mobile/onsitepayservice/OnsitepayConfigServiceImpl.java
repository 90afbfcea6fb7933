/*
 * Turns the on-site payment switch on or off for the current user and reports the outcome through
 * an OnsitepaySwitchCallback. Turning it off goes straight to a background RPC. Turning it on
 * first verifies the user, either through a device-auth engine when two config flags allow it or
 * through the phone cashier's payment-password check, whose memo supplies a token. The fields
 * bizId, token and reqFrom are written by setOnsitepaySwitch and its callbacks and read later by
 * uploadSwitch on a background thread, so they must be set before uploadSwitchAsync runs. On
 * success the value is stored through ConfigUtilBiz and a local OSP_SWITCH_UPDATE broadcast is
 * sent.
 */
package com.alipay.mobile.onsitepayservice;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchReq;
import com.alipay.livetradeprod.core.model.rpc.ModifyFacePaySwitchRes;
import com.alipay.livetradeprod.core.service.gw.SoundWavePayRpcFacade;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.phone.deviceauth.callback.DeviceAuthListener;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;
import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthEngine;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OnsitepayConfigServiceImpl extends OnsitepayConfigService {
    private Handler mainHandler;

    /**
     * Creates the handler on first use and keeps it. Because it is bound to the main looper, every
     * runnable posted through it runs on the UI thread, whichever thread posts it.
     */
    private Handler getMainHandler(){
        if (mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs the RPC on a background thread so the caller's thread never blocks on the network. The
     * stored value and the broadcast are updated before the callback is posted, so listeners and
     * the callback already see the new state. An RPC failure reaches the callback as onFailed(3).
     */
    private void uploadSwitchAsync(final boolean enable, final OnsitepaySwitchCallback callback){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
                final boolean success = uploadSwitch(enable);

                if (success){
                    // The switch is stored as the string "true" or "false", the same form
                    // uploadSwitch sends to the server.
                    String value = enable ? "true" : "false";
                    ConfigUtilBiz.setOnsitepaySwitch(value);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                            new Intent("com.alipay.android.OSP_SWITCH_UPDATE"));
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null){
                            if (success){
                                callback.onSuccess();
                                // The SPM exposure is logged only when the switch is turned on and
                                // the request came from "paymentConfig". Turning it off, or a
                                // request from any other source, succeeds without logging it.
                                if (enable && "paymentConfig".equals(reqFrom)){
                                    String result = "a16.b4822.c10874.d37230";
                                    SpmTracker.expose("", result, "OnsitePay", null);
                                }
                            }else {
                                callback.onFailed(3);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a ModifyFacePaySwitchReq from the shared fields and sends it through the RpcService
     * proxy, returning res.success. Any exception along the way, including a null response when
     * res.success is read, is logged and turned into false, so callers see just one failure
     * signal.
     */
    private boolean uploadSwitch(boolean enable){
        try {
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "uploadOnsitepaySwitch: switch=" + enable);
            ModifyFacePaySwitchReq req = new ModifyFacePaySwitchReq();
            req.facePaySwitch = enable ? "true" : "false";
            req.bizId = bizId;

            // The token from the cashier memo is sent as verifyId. It is null when the switch is
            // being turned off or when no token could be parsed.
            req.verifyId = token;
            LauncherApplicationAgent application = LauncherApplicationAgent.getInstance();
            MicroApplicationContext microApplicationContext = application.getMicroApplicationContext();
            DeviceService deviceService = (DeviceService) microApplicationContext.getExtServiceByInterface(DeviceService.class.getName());
            String deviceId = null;
            // The tid comes from the DeviceService certification when both the service and its
            // bean exist. Otherwise the request is sent with a null tid rather than being aborted.
            if (deviceService != null){
                MspDeviceInfoBean bean = deviceService.queryCertification();
                if (bean != null){
                    deviceId = bean.getTid();
                }
            }
            req.tid = deviceId;
            req.verifyType = "mcashier";
            req.reqFrom = reqFrom;

            MicroApplicationContext context = application.getMicroApplicationContext();
            RpcService rpcService = (RpcService) context.findServiceByInterface(RpcService.class.getName());
            SoundWavePayRpcFacade rpcFacade = rpcService.getRpcProxy(SoundWavePayRpcFacade.class);

            ModifyFacePaySwitchRes res = rpcFacade.modifyFacePaySwitch(req);
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "modify rpc switch result: " + res.success);
            return res.success;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("OnsitepayConfigService", e.toString());
            return false;
        }
    }

    /**
     * Nothing is set up here. The handler is created lazily, and the fields are filled by
     * setOnsitepaySwitch.
     */
    @Override
    protected void onCreate(Bundle bundle) {

    }

    /**
     * These fields are shared between the calling thread, the cashier callback and the background
     * upload. They hold the state of the most recent switch request only.
     */
    String bizId;
    String token;
    String reqFrom;
    /**
     * URL-decodes the memo, drops its first and last characters, parses the rest as JSON and
     * returns its "token" string. Example: a decoded value of "{"token":"abc"}" wrapped in quotes
     * is cut to {"token":"abc"}, which yields abc. An empty memo, a decoded string of two
     * characters or fewer, a missing key or any exception all give null.
     */
    static String parseToken(String memo){
        String token = null;
        if (!TextUtils.isEmpty(memo)){
            try {
                String json = URLDecoder.decode(memo, "UTF-8");
                if (json != null && json.length() > 2){
                    // the decoded memo wraps the JSON object in one extra character on each side
                    json = json.substring(1, json.length() - 1);
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null){
                        token = jsonObject.getString("token");
                    }
                }
            } catch (Exception e){
                LoggerFactory.getTraceLogger().error("OnsitepayConfigService", "parseTokenFromMemo exception", e);
            }
        }

        return token;
    }

    @Override
    public void setOnsitepaySwitch(final boolean enable, final OnsitepaySwitchCallback callback){
        // Callers that give no source are treated as "paymentConfig", which turns on the SPM
        // exposure when they enable the switch.
        setOnsitepaySwitch(enable, "paymentConfig", callback);
    }

    @Override
    public void setOnsitepaySwitch(final boolean enable, final String from, final OnsitepaySwitchCallback callback){
        LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "setOnsitepaySwitch: enable=" + enable+", reqFrom=" + from + ", callback=" + callback);
        // reqFrom is stored before the network check, so even a request that fails at once
        // replaces the source used by later callbacks.
        reqFrom = from;
        boolean available = NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext());
        // With no network nothing is changed. The callback receives onFailed(2) on the main
        // thread.
        if (!available){
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "modifyOnsitepaySwitch: network unavailable");
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null){
                        callback.onFailed(2);
                    }
                }
            });
            return;
        }
        if (enable){
            AuthService service = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            UserInfo userInfo = service.getUserInfo();
            // Without a logged-in user the switch cannot be turned on. onFailed(1) is called
            // straight away on the caller's thread, not posted.
            if (userInfo == null){
                if (callback != null){
                    callback.onFailed(1);
                }
                return;
            }
            String useNewCodeMode = ConfigUtil2.getConfig("OTP_SE_USE_NEW_CODE_MODE");
            String useTerminalVerify = ConfigUtil2.getConfig("OSP_USE_TERMINAL_VERIFY");
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "startDeviceAuth , linkConfig = "+useNewCodeMode+", terminalVerifyConfig"+useTerminalVerify);

            // Both flags must match, ignoring case: "YES" for the code mode and "TRUE" for
            // terminal verify. Any other combination, including a missing value, falls through to
            // the cashier password path.
            if (("YES".equalsIgnoreCase(useNewCodeMode) && "TRUE".equalsIgnoreCase(useTerminalVerify))) {
                LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "begin auth by terminal");
                final OtpManager otpManager = (OtpManager)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(OtpManager.class.getName());
                // The "switchon" OTP index is cleared before authentication. On success it is
                // rebuilt through initMode with the same tag from the server's modelInfoResult.
                otpManager.deleteIndex(userInfo.getUserId(), "switchon");
                Map<String, String> envInfo = new HashMap();
                envInfo.put("modelInfoRequest", otpManager.getInitParamJsonStr());

                AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
                envInfo.put("productVersion", appInfo.getmProductVersion());
                envInfo.put("productId", appInfo.getProductID());

                Map<String, String> requestData = new HashMap();
                // The prompt text is read from the onsitepay bundle's resources by name
                // ("input_pwd_hint"), so this path needs that bundle to be present.
                Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-onsitepay");
                requestData.put("bodyContent", resources.getString(resources.getIdentifier("input_pwd_hint", "string", "com.alipay.mobile.onsitepay")));
                DeviceAuthEngine.getInstance(getMicroApplicationContext().getApplicationContext()).deviceAuthByTerminalType("TID", "facePayOpen", envInfo, requestData, new DeviceAuthListener() {
                    public final void onAuthResult(DeviceAuthResult result) {
                        LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "onAuthResult , devAuthResult = " + result);
                        // Success needs a resultStatus of "1000", a non-empty bizResult, and a
                        // JSON "success" field of true. A missing "success" field makes
                        // booleanValue throw, and the catch below turns that into the same
                        // onFailed(1) as any other failure.
                        if (result != null && "1000".equals(result.resultStatus) && !TextUtils.isEmpty(result.bizResult)){
                            try {
                                JSONObject jObj = JSON.parseObject(result.bizResult);
                                if (jObj.getBoolean("success").booleanValue()){
                                    LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "bizResult success ,begin process bizResult,bizResult = " + result.bizResult);
                                    // This path never calls uploadSwitch. The device-auth result
                                    // alone decides the switch, so it is stored and broadcast
                                    // locally here.
                                    ConfigUtilBiz.setOnsitepaySwitch("true");

                                    LocalBroadcastManager.getInstance(getMicroApplicationContext().getApplicationContext()).sendBroadcast(
                                            new Intent("com.alipay.android.OSP_SWITCH_UPDATE"));

                                    getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess();
                                                if ("paymentConfig".equals(reqFrom)) {
                                                    SpmTracker.expose("", "a16.b4822.c10874.d37230", "OnsitePay", null);
                                                }
                                            }
                                        }
                                    });

                                    String modelInfoResult = jObj.getString("modelInfoResult");
                                    otpManager.initMode(modelInfoResult, "switchon");
                                    // Returning here skips the failure callback below. It is
                                    // reached only after the success callback has been posted.
                                    return;
                                }
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error("OnsitepayConfigService", "onAuthResult , josn exception", e);
                            }
                        }
                        // This failure callback runs on the listener's thread, unlike the success
                        // callback, which is posted to the main thread.
                        if (callback != null) {
                            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "devAuthResult unsuccess ,begin callback fail");
                            callback.onFailed(1);
                        }
                    }
                });
                return;
            }
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "begin auth by cashier");
            PhoneCashierCallback cashierCallback = new PhoneCashierCallback() {
                public final void onPaySuccess(PhoneCashierPaymentResult payResult) {
                    // Only a result code of 9000 counts as a verified password. A null result or
                    // any other code ends in onFailed(1) with no upload.
                    if (payResult == null || 9000 != payResult.getResultCode()) {
                        if (callback != null) {
                            callback.onFailed(1);
                        }
                    } else {
                        // The parsed token is kept in the field so that uploadSwitch can send it
                        // as verifyId. A null token is logged but does not stop the upload.
                        token = OnsitepayConfigServiceImpl.parseToken(payResult.getMemo());
                        LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "parseTokenFromMemo: token is null(" + (token == null) + ")");
                        LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "verify password success");
                        uploadSwitchAsync(true, callback);
                    }
                }

                public final void onPayFailed(PhoneCashierPaymentResult payResult) {
                    LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "verify password failed");
                    if (callback != null) {
                        callback.onFailed(1);
                    }
                }

                public final void onInstallFailed() {
                    LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "check password failed");
                    if (callback != null) {
                        callback.onFailed(1);
                    }
                }
            };

            // Each attempt to turn the switch on gets a fresh UUID. It is sent to the cashier as
            // uuid and later as req.bizId, which ties the upload to this password check.
            bizId = UUID.randomUUID().toString();
            // The parameters form a string of key="value" pairs joined by &, such as
            // uuid="<bizId>"&extern_token="<token>"&app_name="alipay", ending with apiservice. The
            // tip, if present, is appended in the same form.
            StringBuilder phoneCashierParam = new StringBuilder();
            phoneCashierParam.append("uuid=\"").append(bizId);
            phoneCashierParam.append("\"&extern_token=\"").append(userInfo.getExtern_token());
            phoneCashierParam.append("\"&app_name=\"").append("alipay");
            phoneCashierParam.append("\"&biz_type=\"").append("openservice");
            phoneCashierParam.append("\"&apiname=\"").append("com.alipay.paypwd.validate");
            phoneCashierParam.append("\"&apiservice=\"").append("com.alipay.livetrade.osp.switch").append("\"");
            String tips = "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801\uff0c\u5f00\u542f\u5f53\u9762\u4ed8\u6b3e";
            if (!TextUtils.isEmpty(tips)){
                phoneCashierParam.append("&tip=\"").append(tips).append("\"");
            }
            LoggerFactory.getTraceLogger().debug("OnsitepayConfigService", "call phonecashier with: uuid=" + bizId);
            LauncherApplicationAgent application = LauncherApplicationAgent.getInstance();
            MicroApplicationContext context = application.getMicroApplicationContext();
            PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie)context.getExtServiceByInterface(PhoneCashierServcie.class.getName());
            // boot returns before the password is entered. Everything after it happens in
            // cashierCallback.
            phoneCashierServcie.boot(phoneCashierParam.toString(), cashierCallback);
        }else {
            // Turning the switch off needs no verification, so bizId and token are cleared and the
            // request goes out with both null.
            bizId = null;
            token = null;
            uploadSwitchAsync(false, callback);
        }
    }

    /**
     * The service is torn down without releasing anything. A background upload or posted callback
     * that is still pending is not cancelled.
     */
    @Override
    protected void onDestroy(Bundle bundle) {

    }
}
