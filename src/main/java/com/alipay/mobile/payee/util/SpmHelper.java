/*
 * Records analytics for the payee screens. Most methods build a fresh Behavor, tag it with the
 * TransferPay business name and a fixed seed ID, and send it to the behavior logger as either a
 * click or an exposure event; nested classes group these by screen area. Page start and end go
 * through TrackIntegrator. Unavailable sends monitor business reports under BIZ_PAYEE for failure
 * cases. Monitor logs result events through DiscoveryLogger, and logZhiCodeResult also forwards
 * failed or tokenless query results to Unavailable. No state is shared between calls.
 */
package com.alipay.mobile.payee.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.beehive.util.DiscoveryLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.payee.ui.PayeeQRPayFormActivity;
import com.alipay.mobile.payee.util.stream.Maps;
import com.alipay.transferprod.rpc.result.CollectMoneyShareCodeQueryResult;
import com.alipay.transferprod.rpc.result.RPCResponse;

/***
 * This class holds spm codes.
 */
public class SpmHelper {
    /**
     * Each logTransferClick method differs only in its seed ID, and the number in the method name
     * matches the last segment of the seed, so keep the two in step when adding or changing one.
     */
    public static void logTransferClick2213() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1372.d2213");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Passes the spm ID and the caller's bundle object straight to TrackIntegrator; no TransferPay
     * tag is added on the start side.
     */
    public static void logPageStart(String spmId, Object bundle) {
        TrackIntegrator.getInstance().logPageStartWithSpmId(spmId, bundle);
    }

    public static void logTransferClick2214() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1372.d2214");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Unlike logPageStart, the end call also passes TransferPay as the business name and null as
     * its last argument.
     */
    public static void logPageEnd(String spmId, Object bundle) {
        TrackIntegrator.getInstance().logPageEndWithSpmId(spmId, bundle, "TransferPay", null);
    }

    public static void logTransferClick2212() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1371.d2212");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick2210() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1371.d2210");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick2207() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1370.d2207");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick2208() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1370.d2208");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick32725() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1371.d32725");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick2236() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1370.d2236");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick3487() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b1481.c2551.d3487");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logTransferClick3486() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b1481.c2551.d3486");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Also sets the user case ID to a dash, as every method in PayeeNew, PayForm and
     * PayerPayResult does; the other top-level transfer clicks leave it unset.
     */
    public static void logTransferClick8821() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setUserCaseID("-");
        behavor.setSeedID("a87.b555.c1370.d8821");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Shares its seed ID with logTransferClick32726; the two differ only in being logged as an
     * exposure event rather than a click.
     */
    public static void logTransferExposure32726() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1371.d32726");
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void logTransferClick32726() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID("a87.b555.c1371.d32726");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * All Floating seeds share the c16698 prefix; clicks go through click(), while the two
     * exposure methods use event() with the exposure type.
     */
    public static class Floating {
        public static void logClickSeed29803() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c16698.d29803");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        /**
         * The seed ends at the c segment with no d segment, unlike the other Floating seeds.
         */
        public static void logFloatingExposure() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c16698");
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }

        public static void logClickSeed29770() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c16698.d29770");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed29771() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c16698.d29771");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logExposureSeed29851() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c16698.d29851");
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * Three click loggers that share one seed prefix and differ only in the final segment.
     */
    public static class Screenshots {
        public static void logClickSeed2216() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c1374.d2216");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed5819() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c1374.d5819");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed2215() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setSeedID("a87.b555.c1374.d2215");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Covers two seed prefixes: 7968 and 7969 sit under one, and 7970 and 7971 under the other.
     */
    public static class PayeeNew {
        public static void logClickSeed7968() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2289.c5052.d7968");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed7969() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2289.c5052.d7969");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed7971() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2290.c5053.d7971");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed7970() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2290.c5053.d7970");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Same click pattern as PayeeNew, with the user case ID set to a dash.
     */
    public static class PayForm {

        public static void logClickSeed8032() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2300.c5082.d8032");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed8033() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2300.c5082.d8033");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

    }
    /**
     * Its two seeds share a prefix that differs from PayForm's.
     */
    public static class PayerPayResult {

        public static void logClickSeed8034() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2301.c5083.d8034");
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public static void logClickSeed8035() {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("TransferPay");
            behavor.setUserCaseID("-");
            behavor.setSeedID("a87.b2301.c5083.d8035");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Each report calls the monitor logger's mtBizReport with the BIZ_PAYEE business key, a case
     * key, a short numeric string and an extras map; methods with nothing to attach pass an empty
     * map from Maps.newMap().
     */
    public static class Unavailable {

        /**
         * The result must be non-null, since message and code are read from it directly.
         */
        public static void reportQueryZhiCodeFail(@NonNull CollectMoneyShareCodeQueryResult queryResult) {
            // The third argument is 3 when the result's message is null or empty and 1 otherwise;
            // the result code goes through StringUtils.defaultString before it is stored under
            // code.
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_QUERY_ZHICODE_FAIL", TextUtils.isEmpty(queryResult.message) ? "3" :"1", Maps.putAll(Maps.newMap(), Maps.entry("code", StringUtils.defaultString(queryResult.code))));
        }

        /**
         * Reports the given ID under the code key, with the fixed argument 1.
         */
        public static void reportViEngineError(String vitityId) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_VIENGINE_ERROR", "1", Maps.putAll(Maps.newMap(), Maps.entry("code", StringUtils.defaultString(vitityId))));
        }

        public static void reportSignedCdpDataInvalid() {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_SIGNED_CDPDATA_INVALID", "1", Maps.newMap());
        }

        /**
         * Null or empty QR data is replaced with the text Empty Qr String! and switches the third
         * argument from 1 to 2, so a null string is reported with code Empty Qr String! and
         * argument 2.
         */
        public static void reportGenQrCodeFail(String data, Exception e) {
            boolean isDataEmpty = TextUtils.isEmpty(data);
            if (isDataEmpty) {
                data = "Empty Qr String!";
            }
            // Besides the code, the extras record the current ConfigManager useCodeBuilder and
            // drawCoreBitmap flags as 1 or 0, plus the exception as text, which String.valueOf
            // renders as null when no exception is passed.
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_GEN_QRCODE_FAIL", isDataEmpty ? "2" :"1", Maps.putAll(Maps.newMap()
                    , Maps.entry("code", data)
                    , Maps.entry("codeBuilder", ConfigManager.useCodeBuilder ? "1" : "0")
                    , Maps.entry("drawCoreBitmap", ConfigManager.drawCoreBitmap ? "1" : "0")
                    , Maps.entry("e", String.valueOf(e))));
        }

        public static void reportNoZhiCodeToken() {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_NO_ZHICODE_TOKEN", "1", Maps.newMap());
        }

        public static void reportNoSecurityId() {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_NO_SECURITYID", "1", Maps.newMap());
        }

        public static void reportNoVerifyId() {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_NO_VERIFYID", "1", Maps.newMap());
        }

        /**
         * Uses 2 as the third argument and stores the action under key a, with no default applied
         * to a null action.
         */
        public static void reportParamError(String action) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PAYEE", "PAYEE_PARAM_ERROR", "2", Maps.putAll(Maps.newMap(), Maps.entry("a", action)));
        }
    }

    /**
     * Events here go through DiscoveryLogger.event with type event, and outcome details travel in
     * the param fields rather than in a click or exposure.
     */
    public static class Monitor {
        public static void logZhiCodeResult(CollectMoneyShareCodeQueryResult queryResult) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("Payee_ZhiCode_Result");
            behavor.setBehaviourPro("TransferPay");
            // Param1 is Y only when a result exists and reports success; a null result counts as
            // N.
            behavor.setParam1(queryResult != null && queryResult.success ? "Y" : "N");
            // A null result is treated as a network failure and recorded as NETERROR in place of a
            // code.
            behavor.setParam2(queryResult != null ? StringUtils.defaultString(queryResult.code) : "NETERROR");
            DiscoveryLogger.event("event", behavor);
            // After the event, a null result triggers no monitor report and a failed one is
            // reported as a query failure. A successful result with a null or empty token is
            // reported as missing a token, so success with an empty token sends
            // PAYEE_NO_ZHICODE_TOKEN.
            if (queryResult != null) {
                if (!queryResult.success) {
                    Unavailable.reportQueryZhiCodeFail(queryResult);
                } else if (TextUtils.isEmpty(queryResult.token)) {
                    Unavailable.reportNoZhiCodeToken();
                }
            }
        }

        /**
         * Param1 records the isReceiveLogin flag as Y or N.
         */
        public static void logPayResult(boolean isReceiveLogin, PhoneCashierPaymentResult paymentResult) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("Payee_Pay_Result");
            behavor.setBehaviourPro("TransferPay");
            behavor.setParam1(isReceiveLogin ? "Y" : "N");
            // The cashier result code is converted to a string; a null payment result is logged as
            // NETERROR.
            behavor.setParam2(paymentResult != null ? String.valueOf(paymentResult.getResultCode()) : "NETERROR");
            DiscoveryLogger.event("event", behavor);
        }

        /**
         * Param2 holds the response code, or NETERROR for a null response.
         */
        public static void logCreateResult(boolean isPayLogin, RPCResponse response, Activity activity) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("Payee_Create_Result");
            behavor.setBehaviourPro("TransferPay");
            behavor.setParam1(isPayLogin ? "Y" : "N");
            behavor.setParam2(response != null ? StringUtils.defaultString(response.code) : "NETERROR");
            // Param3 is 1 only when the activity is a PayeeQRPayFormActivity; any other activity,
            // including null, gives 2.
            behavor.setParam3(activity instanceof PayeeQRPayFormActivity ? "1" : "2");
            DiscoveryLogger.event("event", behavor);
        }
    }
}
