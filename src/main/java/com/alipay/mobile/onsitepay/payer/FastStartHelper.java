/*
 * Gives one lazily created helper plus two nested types used during offline code payment.
 * PayLoopCallback reacts to pay-loop events. An auto-pay success opens either a unified result app
 * or a pay-success activity. A C2B confirm builds a cashier parameter string, boots the phone
 * cashier, and parses its result to open the pay-success page. The pre-auth variants switch
 * payType only around those calls. Every activity start is wrapped in a StartActivityClosure and
 * handed to AliAspectCenter. SimplePayCodeService remembers each dynamic ID it is given and stubs
 * all other members.
 */
package com.alipay.mobile.onsitepay.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.fragments.BasicFacePayFragment;
import com.alipay.mobile.onsitepay9.utils.OspDebugLog;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 功能：统一管理快速启动功能
 */
public final class FastStartHelper {

    private static final String LOG_TAG = "Standalone";

    /**
     * Package-visible, but created only through the synchronized getInstance, so callers should
     * not assign it.
     */
    static FastStartHelper instance;

    BasicFacePayFragment.QueryRpcInvoker facePayCallback;

    OnsitepayLoopService.LoopCallBack loopCallback;

    BroadcastReceiver receiver;

    /**
     * A SimplePayCodeService kept here keeps every dynamic ID it was given for as long as this
     * helper holds it.
     */
    SimplePayCodeService payCodeService;

    private FastStartHelper() {}
    
    /**
     * Synchronized so that two threads calling this first at the same time still get one shared
     * instance; later calls return that same object.
     */
    public static synchronized FastStartHelper getInstance() {
        if (instance == null) {
            instance = new FastStartHelper();
        }
        return instance;
    }

    /**
     * payType is per-instance state read while a result page is built. onAutoPaySuccess reads it
     * right away, but onC2BConfirm copies it first, because its cashier callback runs after
     * payType has been reset.
     */
    static class PayLoopCallback implements OnsitepayLoopService.LoopCallBack {
        /**
         * Starts as "normal"; the pre-auth callbacks switch it to "pre_auth" for the result they
         * hand on and then set it back to "normal".
         */
        protected String payType = "normal";
        /**
         * Id of the app that started the pay
         */
        private final String sourceAppId;
        /**
         * The id given here is copied into every result page this callback opens, whether from
         * auto-pay or from the cashier.
         */
        public PayLoopCallback(String sourceApp) {
            sourceAppId = sourceApp;
        }
        @Override
        public void deleteSeed() {
             
            // Seed deletion runs on the background executor, so this returns before the OTP
            // manager has deleted anything.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    ServiceLocator.getOtpManager().deleteSeed("osp_cm_delete_seed");
                }
            });
        }
        @Override
        public void onAutoPaySuccess(JSONObject response) {
            
            // Behavior event for an auto-paid order, logged before either result page is chosen.
            BehaviorLogUtil.logClickWithTimestamp("UC_SSS_1611031736_02", "20000056", "SEED_OSP_SSS_ORDERPAY",
                    null, null, null, null);

            // optString gives "" for a missing key, so a response without sdkBizData takes the
            // else branch.
            String pageData = response.optString("sdkBizData");
            if (!TextUtils.isEmpty(pageData)) {
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "go to unified result page activity");
                Bundle params = new Bundle();
                params.putString("pageData", pageData);
                params.putString("succNotifyName", "RESULT_PAGE_LOAD_SUCC");
                params.putString("failNotifyName", "RESULT_PAGE_LOAD_FAIL");
                // The two notify names are passed to the unified result app along with the raw
                // page data.
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startApp("20000992", "20001001", params);
            } else {
                // Extras are put on the intent first and then parsed back into PaySuccessPageInfo,
                // so the page info and the raw extras come from the same values.
                Intent procIntent = new Intent();
                procIntent.putExtra(PaySuccessPageInfo.KEY_PAY_TYPE, payType);
                procIntent.putExtra(PaySuccessPageInfo.KEY_SOURCE_APP_ID, sourceAppId);
                procIntent.putExtra(PaySuccessPageInfo.KEY_FROM, PaySuccessPageInfo.FROM_AUTO_PAY);
                procIntent.putExtra(PaySuccessPageInfo.KEY_RESULT, response.toString());
                procIntent.putExtra(PaySuccessPageInfo.KEY_AUTO_PAY, true);
                PaySuccessPageInfo paySuccessPageInfo = PaySuccessPageInfo.BundleParser.fromBundle(procIntent.getExtras());
                // Lorrezo trades get the Lorrezo page unless the config value equals "false",
                // ignoring case. A missing value still picks the Lorrezo page.
                if (paySuccessPageInfo.isLorrezoTrade && !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                    // An application context is used here; startActivityTraced adds
                    // FLAG_ACTIVITY_NEW_TASK, which Android needs when starting from a
                    // non-Activity context.
                    procIntent.setClass(LauncherApplicationAgent.getInstance().getApplicationContext(), LorrezoPaySuccessActivity.class);
                } else {
                    procIntent.setClass(LauncherApplicationAgent.getInstance().getApplicationContext(), PaySuccessActivity.class);
                }
                // The parsed page info travels next to the raw extras it was built from.
                procIntent.putExtra(PaySuccessPageInfo.EXTRA_PAGE_INFO, paySuccessPageInfo);
                OspDebugLog.log("get here go to pay success activity");
                startActivityTraced(procIntent);
            }
        }
        /**
         * Left empty, as are the next two handlers, so these loop events cause no action in this
         * callback.
         */
        @Override
        public void onOpenUrl(JSONObject response) {
             
        }
        @Override
        public void onDelSeedAndIndexSuccess() {
             
        }
        @Override
        public void onSwitchOnlineCode() {
             
        }
        @Override
        public void onPreAuthAutoPaySuccess(JSONObject response) {
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onPreAuthAutoPaySuccess: response=" + response);
            // Set just before the synchronous onAutoPaySuccess call so its extras carry
            // "pre_auth", and reset right after it returns.
            payType = "pre_auth";
            onAutoPaySuccess(response);
            payType = "normal";
        }

        /**
         * Static description of the Context.startActivity call site, built once in the static
         * initializer and used for every join point made in startActivityTraced.
         */
        private static final JoinPoint.StaticPart startActivityJoinPoint;

        /** Call android.content.Context.startActivity */
        static final void startActivity(Context context, Intent intent) {
            context.startActivity(intent);
        }

        static {

            // The factory is given this file's name and the nested class, and the signature
            // describes startActivity(Intent) on android.content.Context returning void.
            Factory factory = new Factory("FastStartHelper.java", PayLoopCallback.class);
            startActivityJoinPoint = factory.makeSJP("method-call",
                    factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent",
                    "arg0", "", "void"), 268);
        }

        /*
        LinkTracking android.content.Context.startActivity*/
        private void startActivityTraced(android.content.Intent intent) {

            // Activity starts go through here instead of calling startActivity directly. The
            // intent is flagged, wrapped with its context in a join point, and passed to
            // AliAspectCenter.doAspect inside a StartActivityClosure.
            MicroApplicationContext microContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
            // Needed because the context below is the application's base context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = microContext.getApplicationContext().getBaseContext();

            JoinPoint joinPoint5 = Factory.makeJP(startActivityJoinPoint, this, context, intent);
            AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
            // The order matters: StartActivityClosure reads the context from index 1 and the
            // intent from index 2.
            Object[] object = {this, context, intent, joinPoint5};

            aliAspectCenter.doAspect(new StartActivityClosure(object).linkClosureAndJoinPoint(4112));
        }

        @Override
        public void onPreAuthConfirmPay(JSONObject response, String sourceTag) {
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onPreAuthConfirmPay: response=" + response);
            // The waiting phase of the pay-code link ends and the pay phase begins before the
            // cashier is started.
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");
            // Works only because onC2BConfirm copies payType into resultPayType before it returns;
            // the reset on the next line then cannot change the page shown later.
            payType = "pre_auth";
            onC2BConfirm(response, sourceTag);
            payType = "normal";
        }
        @Override
        public void onC2BConfirm(JSONObject response, final String sourceTag) {
            
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "doCashierConfirmAndPay " + response.toString());

            // Missing keys read as "", so a response without tradeNo yields trade_no="" in a built
            // parameter string.
            String tradeNo = response.optString("tradeNo");
            String mcashierParamStr = response.optString("mcashierParamStr");
            final String action = response.optString("action");
            // Captured now because the cashier callback runs later, when a pre-auth caller has
            // already set payType back to "normal".
            final String resultPayType = payType;
            String cashierBizSubType = response.optString("cashierBizSubType");
            // Used when cashierBizType is missing or empty.
            String cashierBizType = "trade";
            if (!TextUtils.isEmpty(response.optString("cashierBizType"))) {
                cashierBizType = response.optString("cashierBizType");
            }

            // Builds the parameters only when the server sent none. Example: type "trade",
            // sub-type "S", tradeNo "T1" gives
            // biz_type="trade"&biz_sub_type="S"&trade_no="T1"&needConfirm="true"&biz_from="ali_barcode_pay"&display_pay_result="false".
            // The needConfirm value is what onPaySuccess checks later.
            if (TextUtils.isEmpty(mcashierParamStr)) {
                mcashierParamStr += "biz_type=\"" + cashierBizType + "\"";
                mcashierParamStr += "&";
                mcashierParamStr += "biz_sub_type=\"" + cashierBizSubType + "\"";
                mcashierParamStr += "&";
                mcashierParamStr += "trade_no=\"" + tradeNo + "\"";
                mcashierParamStr += "&";
                mcashierParamStr += "needConfirm=\"true\"";
                mcashierParamStr += "&";
                mcashierParamStr += "biz_from=\"ali_barcode_pay\"";
                mcashierParamStr += "&";
                mcashierParamStr += "display_pay_result=\"false\"";
            }
            
            // Matched ignoring case, and applied to both server-given and built parameters.
            // Example: outBizId "A1" prepends
            // bizcontext="{"action":"chooseVoucher","agreementPayOrderId":"A1","biz_from":"ali_barcode_pay"}"&
            // to the string.
            if ("chooseVoucher".equalsIgnoreCase(action)) {
                String agreementPayOrderId = response.optString("outBizId");
                String bizcontext = "bizcontext=\"" + "{\"action\":\"" + "chooseVoucher" + "\","
                        + "\"agreementPayOrderId\":" + "\"" + agreementPayOrderId + "\"" + ","
                        + "\"biz_from\":\"ali_barcode_pay\"}" + "\"" + "&";
                mcashierParamStr = bizcontext + mcashierParamStr;
            }
            
            
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "call phonecasher with " + mcashierParamStr);
            
            AlipayApplication microApplication = AlipayApplication.getInstance();
            PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) microApplication.getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
            // The callback runs after boot is called and uses only the captured sourceTag,
            // resultPayType and sourceAppId.
            phoneCashierServcie.boot(mcashierParamStr, new PhoneCashierCallback() {
                @Override
                public void onPaySuccess( PhoneCashierPaymentResult paymentResult ) {
                     
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "phonecashier onPaySuccess paymentResult=" + paymentResult);
                    BehaviorLogUtil.logClickWithTimestamp("UC_SSS_1611031736_04", "20000056", "SEED_OSP_SSS_CASHIERPAY",
                            sourceTag, "Y", "phonecashier", null);

                    // Expected as key="value" pairs joined by &; a null result skips all parsing
                    // and no page is opened.
                    String result = paymentResult.getOriginalString();
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCashierPaySuccess result=" + result);
                    MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    if (result != null) {
                        // Each part is split at its first '='. The value skips '=' and the opening
                        // quote, drops the last character, and is URL-decoded. Example:
                        // trade_no="T1" gives trade_no to T1. A part with no '=' throws in
                        // substring and is only logged and skipped. A repeated key keeps its last
                        // value.
                        String[] resultArray = result.split("&");
                        Map<String, String> resultMap = new HashMap<String, String>();
                        for (String part :
                                resultArray) {
                            int equalIndex = part.indexOf("=");
                            try {
                                resultMap.put(part.substring(0, equalIndex),
                                        URLDecoder.decode(part.substring( equalIndex + 2, part.length() - 1), "UTF-8"));
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().debug(LOG_TAG, String.valueOf(e));
                            }
                        }

                        // Every parsed pair is logged, so the whole cashier result appears in the
                        // trace log.
                        for (String key :
                                resultMap.keySet()) {
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, String.format("%s %s", key, resultMap.get(key)));
                        }

                        //needConfirm为true时才展现结果页
                        String needConfirm = resultMap.get("needConfirm");
                        // Only the exact value "true" goes on; a missing needConfirm reads as
                        // null, and only the log line below runs.
                        if (!TextUtils.equals(needConfirm, "true")) {
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, " need confirm is not true do not call the pay success activity.");
                        }  else if (resultMap.containsKey(PaySuccessPageInfo.KEY_RESULT) && !TextUtils.isEmpty(resultMap.get(PaySuccessPageInfo.KEY_RESULT))) {
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCashierPaySuccess start PaySuccessActivity");
                            Bundle bundle = new Bundle();
                            // The captured value, not payType, since payType may already be back
                            // to "normal".
                            bundle.putString(PaySuccessPageInfo.KEY_PAY_TYPE, resultPayType);
                            bundle.putString("sourceAppId", sourceAppId);
                            bundle.putString(PaySuccessPageInfo.KEY_FROM, PaySuccessPageInfo.FROM_CASHIER);
                            bundle.putString(PaySuccessPageInfo.KEY_RESULT, resultMap.get(PaySuccessPageInfo.KEY_RESULT));
                            // Taken from the cashier's trade_no pair, so it is null if the cashier
                            // result had none.
                            bundle.putString(PaySuccessPageInfo.KEY_TRADE_NO, resultMap.get("trade_no"));
                            PaySuccessPageInfo paySuccessPageInfo = PaySuccessPageInfo.BundleParser.fromBundle(bundle);
                            Intent procIntent = new Intent();
                            // The same Lorrezo page choice as the auto-pay path, with the same
                            // config key.
                            if (paySuccessPageInfo.isLorrezoTrade && !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                                procIntent.setClass(microContext.getApplicationContext(), LorrezoPaySuccessActivity.class);
                            } else {
                                procIntent.setClass(microContext.getApplicationContext(), PaySuccessActivity.class);
                            }
                            // The raw bundle is added first, then the parsed page info built from
                            // it.
                            procIntent.putExtras(bundle);
                            procIntent.putExtra(PaySuccessPageInfo.EXTRA_PAGE_INFO, paySuccessPageInfo);
                            startActivityTraced(procIntent);
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCashierPaySuccess start PaySuccessActivity done");
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, "phonecashier onPaySuccess 333");
                        } else {
                            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCashierPaySuccess no key " + PaySuccessPageInfo.KEY_RESULT);
                        }
                    }
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "phonecashier onPaySuccess 222");
                }

                @Override
                public void onPayFailed( PhoneCashierPaymentResult paymentResult ) {
                    // Logged with "N" and "phonecashier"; the install-failure path logs the same
                    // event with "phonecashier2" so the two can be told apart.
                    BehaviorLogUtil.logClickWithTimestamp("UC_SSS_1611031736_05", "20000056", "SEED_OSP_SSS_CASHIERPAY_FAILED",
                            sourceTag, "N", "phonecashier", null);
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, paymentResult.getMemo());
                }

                @Override
                public void onInstallFailed() {
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "phonecashier onInstallFailed");
                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "\u8c03\u7528\u79fb\u52a8\u5feb\u6377\u5931\u8d25");
                    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    // The message is loaded from the onsitepay bundle's resources and shown as a
                    // short toast on the application context.
                    Resources resource = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-onsitepay");
                    Toast.makeText(microApplicationContext.getApplicationContext(), resource.getString(OnsitePayResources.StringRes2.sys_busy_try_later), Toast.LENGTH_SHORT).show();
                    BehaviorLogUtil.logClickWithTimestamp("UC_SSS_1611031736_05", "20000056", "SEED_OSP_SSS_CASHIERPAY_FAILED",
                            sourceTag, "N", "phonecashier2", null);
                }
            });
        }
        /**
         * Left empty, so a failed C2B event opens nothing and shows nothing from this callback.
         */
        @Override
        public void onC2BFail(String errorCode, String errorMsg) {
            
        }
    }

    /**
     * A pay-code service whose only working state is the dynamic ID. The bitmap, OTP and time
     * methods return null or 0, and the setters and lifecycle hooks do nothing.
     */
    static class SimplePayCodeService extends OnsitepayPayCodeService {

        /**
         * Grows by one entry for each new ID and is never cleared in this class; as a HashSet it
         * also accepts null and ignores duplicates.
         */
        private Set<String> localDynamicIds = new HashSet<String>();

        private String dynamicId;

        /**
         * Replaces the current ID and also records it, so an older ID stays known after a new one
         * is set.
         */
        public void setCurrentDynamicID(String dynamicId) {
             
            this.dynamicId = dynamicId;
            localDynamicIds.add(dynamicId);
        }

        @Override
        public String getDynamicId() {
             
            return dynamicId;
        }

        /**
         * Checks every ID ever set on this instance, not only the current one.
         */
        @Override
        public boolean isLocalDynamicId(String dynamicId) {
             
            return localDynamicIds.contains(dynamicId);
        }

        @Override
        public String getDynamicOtpType() {
             
            return null;
        }

        @Override
        public ASYNC_RESULT asyncGenerateOpt(String mobilePhone, String alipayUserId, Object accountInfo, String tbUserId, OspOtpCallBack ospOtpCallBack, boolean isStrong, SDKOtpManager sdkOtpManager) {
             
            return null;
        }

        /**
         * Returns null, so a caller asking this service for a barcode or QR code image gets no
         * bitmap.
         */
        @Override
        public Bitmap getBarCodeBitmap(String barcodeContent, int width, int height, int borderWidth) {
             
            return null;
        }

        @Override
        public Bitmap getQRCodeBitmap(String content, int width, int height, int borderWidth, Bitmap certBitmap) {
             
            return null;
        }

        /**
         * Always 0, since this service records no time for getting a dynamic ID.
         */
        @Override
        public long getGetDynamicIdTime() {
             
            return 0;
        }

        /**
         * Ignored, as are the online-code flag, the auth helper and both lifecycle hooks below.
         */
        @Override
        public void setDynamicRpcExcuter(DynamicRpcExcuter dynamicRpcExcuter) {
             
        }

        @Override
        public void setUseOnlineCode(boolean useOnlineCode) {
             
        }

        @Override
        public void setAuthHelper(AuthHelper authHelper) {
             
        }

        @Override
        protected void onCreate(Bundle bundle) {
             
        }

        @Override
        protected void onDestroy(Bundle bundle) {
             
        }
    }
}
