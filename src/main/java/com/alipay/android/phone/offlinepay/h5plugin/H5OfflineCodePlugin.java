/*
 * Bridges H5 page calls to offline payment-code generation and NFC card operations. Each call is
 * answered through the H5BridgeContext with a JSON object whose payload sits under the resultMsg
 * key. handleEvent routes the five registered actions. The generateCode action is split again by
 * its own action parameter: a legacy path calls QRCodeJNI directly on the calling thread, and two
 * more paths cover provider-based code generation and identity verification. The other handlers
 * reject a null event, and the NFC card handlers also reject a missing cardType or cardNo, with
 * error 1001; they then hand the real work to CommonUtils.runBackground and return true before any
 * reply exists, while a Throwable inside those tasks is reported as error 1002.
 */
package com.alipay.android.phone.offlinepay.h5plugin;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.generate.IdentifyVerifyProvider;
import com.alipay.android.phone.offlinepay.generate.OfflineGenerateProvider;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.nfc.api.NfcOperationAPI;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.response.OfflinepayGencodeResponse;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.android.phone.offlinepay.util.GencodeResultBuildHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.offlinepay.usersslwrapper.BytesUtils;
import com.alipay.offlinepay.usersslwrapper.QRCodeJNI;

public class H5OfflineCodePlugin extends H5SimplePlugin {

    public static final String TAG = "H5OfflineCodePlugin";
    /**
     * Action names the page sends; onPrepare registers these five so the container routes them to
     * handleEvent.
     */
    public static final String ACTION_GENERATE_CODE = "H5OfflineCodePlugin.generateCode";
    public static final String ACTION_QUERY_NFC_STATUS = "H5OfflineCodePlugin.queryNfcStatus";
    public static final String ACTION_QUERY_NFC_DEVICE_STATUS = "H5OfflineCodePlugin.queryNfcDeviceStatus";
    public static final String ACTION_OPEN_NFC = "H5OfflineCodePlugin.openNfc";
    public static final String ACTION_CLOSE_NFC = "H5OfflineCodePlugin.closeNfc";
    /**
     * These are not container actions but values of the action parameter inside a generateCode
     * call; an empty or missing value selects the legacy JNI path instead.
     */
    public static final String ACTION_NATIVE_GENCODE = "nativeGencode";
    public static final String ACTION_IDENTITY_VERIFY = "identityVerify";

    /**
     * Input key of the legacy generateCode path; it and privateKey must both be non-blank before
     * the native call is made.
     */
    public static final String PARAM_OFFLINE_DATA = "offlineData";

    public static final String PARAM_PRIVATE_KEY = "privateKey";

    public static final String PARAM_QRCODE = "qrcode";

    /**
     * Key under which every reply, success or error, carries its payload.
     */
    public static final String PARAM_RESULT_MSG = "resultMsg";

    public static final String PARAM_ERR_CODE = "errCode";

    public static final String PARAM_ERR_MSG = "errMsg";

    public static final String PARAM_VERSION = "version";

    public static final String PARAM_RESULT_CODE = "resultcode";

    /**
     * Error code sent when a Throwable is caught inside a background task.
     */
    public static final String ERR_INNER_EX = "1002";

    /**
     * Error code for a null event or missing input; the legacy path writes the same value as a
     * literal.
     */
    public static final String ERR_PARAM_INVALID = "1001";

    /**
     * Nothing to release: the plugin keeps no fields beyond constants.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only these five actions reach handleEvent; the nativeGencode and identityVerify modes
        // travel inside ACTION_GENERATE_CODE.
        filter.addAction(ACTION_GENERATE_CODE);
        filter.addAction(ACTION_QUERY_NFC_STATUS);
        filter.addAction(ACTION_QUERY_NFC_DEVICE_STATUS);
        filter.addAction(ACTION_OPEN_NFC);
        filter.addAction(ACTION_CLOSE_NFC);
        super.onPrepare(filter);
    }

    /**
     * Builds the error reply shape, e.g. buildErrorResult("1001", "event is null.") gives
     * {"resultMsg":{"errCode":"1001","errMsg":"event is null."}}.
     */
    private JSONObject buildErrorResult(String errCode, String errMsg)
    {
        JSONObject jsonResult = new JSONObject();
        JSONObject jsonResultMsg = new JSONObject();
        jsonResultMsg.put(PARAM_ERR_CODE, errCode);
        jsonResultMsg.put(PARAM_ERR_MSG, errMsg);

        jsonResult.put(PARAM_RESULT_MSG, jsonResultMsg);

        return jsonResult;
    }

    /**
     * Wraps the JSON returned by NfcOperationAPI unchanged under resultMsg, so NFC success replies
     * carry whatever shape the NFC API returns rather than errCode/errMsg.
     */
    private JSONObject buildNfcResult(JSONObject nfcStatus)
    {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put(PARAM_RESULT_MSG, nfcStatus);

        return jsonResult;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::handleEvent > start");

        // Without an event or a bridge there is no action to read and no way to reply, so the call
        // is left to the base plugin.
        if (event == null || bridgeContext == null) {
            return super.handleEvent(event, bridgeContext);
        }

        String actionPara = event.getAction();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::handleEvent > action:" + actionPara);
        // The three mode checks are mutually exclusive, since an empty value can equal neither
        // constant. Any other non-empty mode matches none and falls through to the base handler.
        if (ACTION_GENERATE_CODE.equals(actionPara)) {
            if (isOriginGenCode(event)) {
                return getOfflineCode(event, bridgeContext);
            }
            if (isNativeGenCode(event)) {
                return nativeGencode(event, bridgeContext);
            }
            if (isIdentityVerify(event)) {
                return identityVerify(event, bridgeContext);
            }
        } else if (ACTION_QUERY_NFC_STATUS.equals(actionPara)) {
            return queryNfcStatus(event, bridgeContext);
        } else if (ACTION_QUERY_NFC_DEVICE_STATUS.equals(actionPara)) {
            return queryNfcDeviceStatus(event, bridgeContext);
        } else if (ACTION_OPEN_NFC.equals(actionPara)) {
            return openNfc(event, bridgeContext);
        } else if (ACTION_CLOSE_NFC.equals(actionPara)) {
            return closeNfc(event, bridgeContext);
        }
        // Reached for unregistered actions and for a generateCode call with an unknown mode.
        return super.handleEvent(event, bridgeContext);
    }

    /**
     * True for null, empty or whitespace-only text; e.g. "  " trims to length 0 and counts as
     * blank.
     */
    private boolean isBlankStr(String str){
        return str == null || str.trim().length() <= 0;
    }

    /**
     * Legacy mode is chosen when the action parameter is missing or empty, so callers that send no
     * mode get the direct JNI path.
     */
    private boolean isOriginGenCode(H5Event event) {
        String action = event.getParam().getString("action");
        if (TextUtils.isEmpty(action)) {
            return true;
        }
        return false;
    }

    private boolean isNativeGenCode(H5Event event) {
        String action = event.getParam().getString("action");
        if (ACTION_NATIVE_GENCODE.equals(action)) {
            return true;
        }
        return false;
    }

    private boolean isIdentityVerify(H5Event event) {
        String action = event.getParam().getString("action");
        if (ACTION_IDENTITY_VERIFY.equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Runs synchronously on the calling thread and returns true only when the native result was
     * parsed as JSON and sent. Each failure path sends a 1001 error reply and returns false.
     */
    private boolean getOfflineCode(H5Event event, H5BridgeContext bridgeContext) {
        boolean result = false;

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonErr = new JSONObject();
        try {
            // params
            if (event == null) {
                jsonErr.put(PARAM_ERR_CODE, "1001");
                jsonErr.put(PARAM_ERR_MSG, "event is null.");
                jsonObject.put("resultMsg", jsonErr);
                bridgeContext.sendBridgeResult(jsonObject);
                return result;
            }

            JSONObject jsonParam = event.getParam();
            // fastjson's getString returns null for an absent key, which isBlankStr treats as
            // blank.
            String offlineData = jsonParam.getString(PARAM_OFFLINE_DATA);
            String privateKey = jsonParam.getString(PARAM_PRIVATE_KEY);

            // Checked before the native call so blank input never reaches it; e.g. privateKey " "
            // is rejected here with 1001.
            if (isBlankStr(offlineData) || isBlankStr(privateKey)) {
                jsonErr.put(PARAM_ERR_CODE, "1001");
                jsonErr.put(PARAM_ERR_MSG, "offlineData or privateKey is null.");
                jsonObject.put("resultMsg", jsonErr);
                bridgeContext.sendBridgeResult(jsonObject);
                return result;
            }

            // call so
            String strRet = QRCodeJNI.generateCardQRcode(offlineData, privateKey);
            // A blank native result is reported as an error instead of being parsed.
            if (isBlankStr(strRet)) {
                jsonErr.put(PARAM_ERR_CODE, "1001");
                jsonErr.put(PARAM_ERR_MSG, "result from so is null.");
                jsonObject.put("resultMsg", jsonErr);
                bridgeContext.sendBridgeResult(jsonObject);
                return result;
            }

            // success
            JSONObject jsonRet = JSON.parseObject(strRet);
            jsonObject.put("resultMsg", jsonRet);
            bridgeContext.sendBridgeResult(jsonObject);

            result = true;
        } catch (Exception e) {
            LogUtils.error(TAG, "getOfflineCode error: 参数错误!");
            if (bridgeContext != null) {
                jsonErr.put(PARAM_ERR_CODE, "1001");
                jsonErr.put(PARAM_ERR_MSG, "参数错误!");
                jsonObject.put("resultMsg", jsonErr);
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }
        return result;
    }

    /**
     * Reads the card fields on the calling thread, then builds the request and calls
     * OfflineGenerateProvider inside a background task. The method returns true as soon as the
     * task is handed over, and the page gets its reply later from that task.
     */
    private boolean nativeGencode(final H5Event event, final H5BridgeContext bridgeContext) {
        if (event == null) {
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        final JSONObject params = event.getParam();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::nativeGencode > params:" + params);
        // The application context is taken here and captured by the task together with the final
        // parameter copies.
        final Context context = AlipayApplication.getInstance().getApplicationContext();
        final String cardType = params.getString("cardType");
        final String cardNo = params.getString("cardNo");
        final String source = params.getString("source");
        // getBooleanValue yields false when isManualGencode is absent, so a missing flag is sent
        // to the request as false.
        final boolean isManualGencode = params.getBooleanValue("isManualGencode");

        CommonUtils.runBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    OfflinepayGencodeRequest request = new OfflinepayGencodeRequest();
                    request.setCardNo(cardNo);
                    request.setCardType(cardType);
                    request.setManualGencode(isManualGencode);
                    request.setSource(source);
                    OfflineGenerateProvider provider = new OfflineGenerateProvider();

                    // The provider output is converted by GencodeResultBuildHelper into a response
                    // object before being serialized.
                    OfflinepayGencodeResponse response = GencodeResultBuildHelper.buildGencodeRes(provider.generateCode(context, request));
                    //build result
                    JSONObject jsonResult = new JSONObject();
                    // Round-trips the response through fastjson to get a mutable JSON map, then
                    // overwrites its code entry with the no-space text form from
                    // BytesUtils.bytesToStringNoSpace, so the page receives that string instead of
                    // the serialized form of getCode().
                    JSONObject bridgeResult = JSON.parseObject(JSON.toJSONString(response));
                    bridgeResult.put("code", BytesUtils.bytesToStringNoSpace(response.getCode()));
                    jsonResult.put(PARAM_RESULT_MSG, bridgeResult);
                    bridgeContext.sendBridgeResult(jsonResult);
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::nativeGencode > result:" + jsonResult);
                } catch (Throwable throwable) {
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "H5OfflineCodePlugin::nativeGencode ex!"));
                    LoggerFactory.getTraceLogger().error(TAG, throwable);
                }
            }
        });
        // true means only that the task was scheduled; success or failure of generation arrives
        // solely in the bridge reply.
        return true;
    }

    /**
     * Same flow as nativeGencode without the manual flag: fields are read now, and verification
     * runs in a background task. The Bundle from IdentifyVerifyProvider is converted by
     * GencodeResultBuildHelper into the resultMsg payload.
     */
    private boolean identityVerify(final H5Event event, final H5BridgeContext bridgeContext) {
        if (event == null) {
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        final JSONObject params = event.getParam();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::identityVerify > params:" + params);
        final Context context = AlipayApplication.getInstance().getApplicationContext();
        final String cardType = params.getString("cardType");
        final String cardNo = params.getString("cardNo");
        final String source = params.getString("source");

        CommonUtils.runBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    OfflinepayIdentityVerifyRequest request = new OfflinepayIdentityVerifyRequest();
                    request.setCardNo(cardNo);
                    request.setCardType(cardType);
                    request.setSource(source);
                    IdentifyVerifyProvider provider = new IdentifyVerifyProvider();
                    Bundle bundle = provider.verify(context, request);
                    JSONObject result = new JSONObject();
                    // The converted Bundle is placed under resultMsg as returned by the helper,
                    // with no field rewriting as in nativeGencode.
                    result.put(PARAM_RESULT_MSG,  GencodeResultBuildHelper.buildIdentityVerifyRes(bundle));
                    bridgeContext.sendBridgeResult(result);
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::identityVerify > result:" + result);
                } catch (Throwable throwable) {
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "H5OfflineCodePlugin::identityVerify ex!"));
                    LoggerFactory.getTraceLogger().error(TAG, throwable);
                }
            }
        });
        return true;
    }

    /**
     * Unlike the card handlers it reads no parameters; the event is checked only so a null event
     * gets a 1001 reply.
     */
    private boolean queryNfcDeviceStatus(final H5Event event, final H5BridgeContext bridgeContext)
    {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcDeviceStatus > event == null");
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run()
            {
                // In the NFC handlers the context is fetched inside the task rather than before
                // scheduling it.
                Application context = AlipayApplication.getInstance().getApplicationContext();
                try {
                    JSONObject resultFromJar = NfcOperationAPI.queryNfcDeviceStatus(context);
                    bridgeContext.sendBridgeResult(buildNfcResult(resultFromJar));
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcDeviceStatus > status:" + resultFromJar);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "NfcOperationAPI.queryNfcDeviceStatus ex!"));
                }
            }
        });

        return true;
    }

    /**
     * Requires both cardType and cardNo before scheduling work; e.g. a missing cardNo sends 1001
     * with errMsg "cardType=<value>, cardNo=null" and returns false, so no task runs.
     */
    private boolean queryNfcStatus(final H5Event event, final H5BridgeContext bridgeContext)
    {

        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcStatus > event == null");
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        JSONObject data = event.getParam();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcStatus > params:" + data);
        final String cardType = data.getString("cardType");
        final String cardNo = data.getString("cardNo");
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) {
            String msg = "cardType=" + cardType + ", cardNo=" + cardNo;
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcStatus > " + msg);
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, msg));
            return false;
        }

        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run()
            {
                Application context = AlipayApplication.getInstance().getApplicationContext();
                try {
                    // A fresh CardIdentify is built per call from the validated fields; the reply
                    // carries NfcOperationAPI's JSON as returned.
                    CardIdentify lastCardInfo = new CardIdentify(cardType, cardNo);
                    JSONObject resultFromJar = NfcOperationAPI.queryStatus(context, lastCardInfo);
                    bridgeContext.sendBridgeResult(buildNfcResult(resultFromJar));
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::queryNfcStatus > status:" + resultFromJar);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "NfcOperationAPI.queryStatus ex!"));
                }
            }
        });

        return true;
    }

    /**
     * Same validation and scheduling as queryNfcStatus, but calls NfcOperationAPI.open; the return
     * value reports only whether the task was scheduled, not whether NFC was opened.
     */
    private boolean openNfc(final H5Event event, final H5BridgeContext bridgeContext)
    {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::openNfc > event == null");
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        JSONObject data = event.getParam();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::openNfc > params:" + data);
        final String cardType = data.getString("cardType");
        final String cardNo = data.getString("cardNo");
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) {
            String msg = "cardType=" + cardType + ", cardNo=" + cardNo;
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::openNfc > " + msg);
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, msg));
            return false;
        }

        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run()
            {
                Application context = AlipayApplication.getInstance().getApplicationContext();
                try {
                    CardIdentify lastCardInfo = new CardIdentify(cardType, cardNo);
                    JSONObject resultFromJar = NfcOperationAPI.open(context, lastCardInfo);
                    bridgeContext.sendBridgeResult(buildNfcResult(resultFromJar));
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::openNfc > status:" + resultFromJar);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    // Each NFC handler uses its own errMsg text, so a 1002 reply tells the page
                    // which NFC call failed.
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "NfcOperationAPI.openNfc ex!"));
                }
            }
        });

        return true;
    }

    /**
     * Same validation and scheduling as openNfc, calling NfcOperationAPI.close with a CardIdentify
     * built from the same two fields.
     */
    private boolean closeNfc(final H5Event event, final H5BridgeContext bridgeContext)
    {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::closeNfc > event == null");
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, "event is null."));
            return false;
        }

        JSONObject data = event.getParam();
        LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::closeNfc > params:" + data);
        final String cardType = data.getString("cardType");
        final String cardNo = data.getString("cardNo");
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) {
            String msg = "cardType=" + cardType + ", cardNo=" + cardNo;
            LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::closeNfc > " + msg);
            bridgeContext.sendBridgeResult(buildErrorResult(ERR_PARAM_INVALID, msg));
            return false;
        }

        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run()
            {
                Application context = AlipayApplication.getInstance().getApplicationContext();
                try {
                    CardIdentify lastCardInfo = new CardIdentify(cardType, cardNo);
                    // The close result is wrapped by buildNfcResult exactly as the open and query
                    // results are, so the page parses all NFC replies the same way.
                    JSONObject resultFromJar = NfcOperationAPI.close(context, lastCardInfo);
                    bridgeContext.sendBridgeResult(buildNfcResult(resultFromJar));
                    LoggerFactory.getTraceLogger().info(TAG, "H5OfflineCodePlugin::closeNfc > status:" + resultFromJar);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    bridgeContext.sendBridgeResult(buildErrorResult(ERR_INNER_EX, "NfcOperationAPI.closeNfc ex!"));
                }
            }
        });

        return true;
    }
}
