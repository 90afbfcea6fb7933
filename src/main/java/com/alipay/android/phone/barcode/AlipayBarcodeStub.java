/*
 * Exposes a binder endpoint that takes numbered barcode requests, each carried as a map of string
 * parameters, and answers with JSON strings produced by helper singletons. execBarcodeBiz reads
 * the caller's sdk_version and uses it to choose between the current helpers and the Old ones for
 * five of the request ids. Each handler checks that its required keys are present before calling
 * its helper. The dispatcher then swaps a null answer for a failure JSON and reports counts and
 * elapsed time to the log service when that service exists. The only mutable instance state is the
 * current auth helper, and the synchronized dispatcher keeps concurrent binder calls from
 * overlapping.
 */
package com.alipay.android.phone.barcode;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.android.phone.barcode.helper.BarcodeAuthHelper;
import com.alipay.android.phone.barcode.helper.BarcodeBindHelper;
import com.alipay.android.phone.barcode.helper.BarcodePayHelper;
import com.alipay.android.phone.barcode.helper.OldBarcodePayHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;

import java.util.Map;

import org.json.JSONObject;

public class AlipayBarcodeStub extends IAlipayBarcode$Stub{
    private static final String TAG = "BarcodeSDK";
    /**
     * Request ids sent by the client as bizId. Both execBarcodeBiz and statisticInformation switch
     * on them, so a new id needs a case in each switch or it is rejected or goes unreported.
     */
    private static final int INTERFACE_ID_PRE_CHECK = 0;
    private static final int INTERFACE_ID_AUTH = 1;
    private static final int INTERFACE_ID_BIND = 2;
    private static final int INTERFACE_ID_REQ_SESSION_KEY = 3;
    private static final int INTERFACE_ID_REQ_BARCODE = 4;
    private static final int INTERFACE_ID_REQ_PAY_RESULT = 5;
    private static final int INTERFACE_ID_REQ_RESET_AUTH_INFO = 6;
    private static final int INTERFACE_ID_REGISTER_SYNC_PUSH_CALLBACK = 7;
    /**
     * Auth helper for the latest auth call. It stays null until the first auth call, and each
     * later auth call cleans up the old helper before replacing it.
     */
    private BarcodeAuthHelper mBarcodeAuthHelper;

    private final Context mContext;
    /**
     * Looked up once at construction and may be null. When it is null, statisticInformation
     * submits nothing, but requests are still served.
     */
    private final PhoneCashierLogService mLogService;

    public AlipayBarcodeStub(Context context){
        mContext = context;
        mLogService = (PhoneCashierLogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierLogService.class.getName());
        // 初始化无线保镖组件
        try {
            // A non-zero return code or a SecException is only logged, so the stub is still built
            // and later requests still run.
            int ret = SecurityGuardManager.getInitializer().initialize(LauncherApplicationAgent.getInstance().getApplicationContext());
            if (ret != 0) {
                LogCatLog.e(
                        "msp",
                        "无线保镖初始化失败，错误码：" + ret);
            }
        } catch(SecException e) {
            LogCatLog.e("msp", "无线保镖初始化异常：" + e.getMessage());
        }
    }

    /**
     * Treats the caller as old unless sdk_version parses to an integer of 200 or more. For
     * example, "200" or "315" give false, while "199", "", a missing key or a null map give true.
     * "abc" also gives true, because the parse fails and version stays 0.
     */
    private boolean isOldSdkVersion(Map map) {
        String sdkVersion = "";
        if(map != null && map.containsKey("sdk_version")){
            sdkVersion = (String) map.get("sdk_version");
        }
        LogCatLog.v(TAG, "AlipayBarcodeStub::isOldSdkVersion > sdkVersion:" + sdkVersion);

        // The default of 0 is what makes every unparsable or absent version count as old.
        int version = 0;
        try {
            version = Integer.parseInt(sdkVersion);
        } catch (NumberFormatException e) {
            LogCatLog.e(TAG, "isOldSdkVersion: sdkVersion is not a number" + e.getMessage());
        }

        // 没有sdk_version或sdk_version < 200时为老版本
        return version < 200;
    }
    /**
     * Runs one request end to end: version check, dispatch, null replacement, then statistics. It
     * is synchronized, so one binder call at a time uses this stub, including its shared auth
     * helper.
     */
    @Override
    public synchronized String execBarcodeBiz(int bizId, Map params)
            throws RemoteException {
        String result = null;

        // Worked out for every id, although precheck, auth and bind ignore it because they have no
        // old variant.
        boolean isOldSdkVersion = isOldSdkVersion(params);

        // The timer starts after the version check, so the reported duration covers the handler
        // call.
        long startTime = System.currentTimeMillis();
        switch (bizId) {
            case INTERFACE_ID_PRE_CHECK:
                result = preCheck(params);
                break;
            case INTERFACE_ID_AUTH:
                result = auth(params);
                break;
            case INTERFACE_ID_BIND:
                result = bind(params);
                break;
            case INTERFACE_ID_REQ_SESSION_KEY:
                // Ids 3 to 7 route by version: callers below 200 go to the _old handlers and the
                // Old helper, the rest go to the current helper.
                result = isOldSdkVersion ? reqSessionKey_old(params) : reqSessionKey(params);
                break;
            case INTERFACE_ID_REQ_BARCODE:
                result = isOldSdkVersion ? reqBarcode_old(params) : reqBarcode(params);
                break;
            case INTERFACE_ID_REQ_PAY_RESULT:
                result = isOldSdkVersion ? reqPayResult_old(params) : reqPayResult(params);
                break;
            case INTERFACE_ID_REQ_RESET_AUTH_INFO:
                result = isOldSdkVersion ? reqResetAuthInfo_old(params) : reqResetAuthInfo(params);
                break;
            case INTERFACE_ID_REGISTER_SYNC_PUSH_CALLBACK:
                result = isOldSdkVersion ? registerSyncPushCallback_old(params) : registerSyncPushCallback(params);
                break;
            default:
                // An unknown id throws here, before statisticInformation, so it is never counted
                // or timed.
                throw new RemoteException("BarcodeSDK:Undefined interface Id");
        }

        // A handler returns null, for example, when reqSessionKey swallows a helper exception.
        // Replacing null with a failure JSON gives both the client and the statistics parsing a
        // JSON string.
        if (result == null)
            result = "{\"result\":\"failed\"}";
        statisticInformation(bizId, result, startTime);

        return result;
    }

    /**
     * Submits a duration metric for each known id, plus counters for auth, bind, barcode
     * generation and auth reset. Only auth and bind parse the result to count outcomes.
     */
    private void statisticInformation(int bizId, String result, long startTime){
        if(mLogService != null) {
            String name = "";
            switch (bizId) {
                case INTERFACE_ID_PRE_CHECK:
                    name = "SpayPreCheckPref";
                    break;
                case INTERFACE_ID_AUTH:
                    name = "SpayAuthPref";
                    // The total is counted before parsing, so a result that fails to parse still
                    // counts toward the total.
                    mLogService.submitCount("spay", "SpayAuthTotal", "result:" + result);
                    try {
                        // The failure JSON parses but matches neither branch, so only the total is
                        // counted. A result with no "result" key makes getString throw; the error
                        // is logged and the duration is still submitted.
                        JSONObject jsonObj = new JSONObject(result);
                        String authResult = jsonObj.getString("result");
                        if(TextUtils.equals(authResult, "success")){
                            // 授权成功
                            mLogService.submitCount("spay", "SpayAuthSuccess", "result:" + result);
                        }else if(TextUtils.equals(authResult, "auth_opeartion_cancel")){
                            // 授权取消
                            mLogService.submitCount("spay", "SpayAuthOpCancel", "result:" + result);
                        }
                    }catch (Exception e){
                        LogCatLog.e(TAG, "AuthResultException:" + e.getMessage());
                    }
                    break;
                case INTERFACE_ID_BIND:
                    name = "SpayBindPref";
                    // Bind follows the auth pattern, but only success gets its own counter.
                    mLogService.submitCount("spay", "SpayBindTotal", "result:" + result);
                    try{
                        JSONObject jsonObj = new JSONObject(result);
                        String authResult = jsonObj.getString("result");
                        if(TextUtils.equals(authResult, "success")){
                            // 绑定成功
                            mLogService.submitCount("spay", "SpayBindSuccess", "result:" + result);
                        }
                    }catch(Exception e){
                        LogCatLog.e(TAG, "BindResultException:" + e.getMessage());
                    }
                    break;
                case INTERFACE_ID_REQ_SESSION_KEY:
                    name = "SpayReqSessonKeyPref";
                    break;
                case INTERFACE_ID_REQ_BARCODE:
                    name = "SpayReqBarcodePref";
                    mLogService.submitCount("spay", "SpayGenerateBarcode", "result:" + result);
                    break;
                case INTERFACE_ID_REQ_PAY_RESULT:
                    name = "SpayReqPayResultPref";
                    break;
                case INTERFACE_ID_REQ_RESET_AUTH_INFO:
                    name = "SpayReqResetAuthInfoPref";
                    mLogService.submitCount("spay", "SpayResetAuthInfoTotal", "result:" + result);
                    break;
                case INTERFACE_ID_REGISTER_SYNC_PUSH_CALLBACK:
                    name = "SpayRegisterSyncPushCallbackPref";
                    break;
                default:
                    // execBarcodeBiz throws on unknown ids before calling this method, so this
                    // branch returns without submitting a duration.
                    return;
            }

            // The duration is elapsed milliseconds as a string. For example, a start at 1000 and a
            // finish at 1250 submit "250".
            mLogService.submitPref("spay", name, Long.toString(System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Only the presence of keys is checked, so a key mapped to null passes and null reaches the
     * helper.
     */
    public String preCheck(Map params) throws RemoteException {
        if(params == null || !params.containsKey("package_name") || !params.containsKey("user_id")) {
            throw new RemoteException("BarcodeSDK:preCheck params not match");
        }
        String packageName = (String)params.get("package_name");
        String userId = (String) params.get("user_id");
        LogCatLog.v(TAG, "AlipayBarcodeStub::preCheck > packageName:" + packageName);
        LogCatLog.v(TAG, "AlipayBarcodeStub::preCheck > userId:" + userId);

        return BarcodePayHelper.getInstance().preCheck(packageName, userId);
    }

    /**
     * auth_info is required; ext_info is optional and may be null.
     */
    public String auth(Map params) throws RemoteException {
        if(params == null || !params.containsKey("auth_info")) {
            throw new RemoteException("BarcodeSDK:auth params not match");
        }
        String authInfo = (String)params.get("auth_info");
        String extInfo = (String)params.get("ext_info");
        LogCatLog.d(TAG, "AlipayBarcodeStub::auth > " + authInfo);
        LogCatLog.d(TAG, "AlipayBarcodeStub::auth > " + extInfo);

        // Any registered sync callback is dropped before a new authorization starts.
        BarcodePayHelper.getInstance().unregisterSyncBizCallback(extInfo);

        // The previous helper is cleaned up before it is replaced, so at most one auth helper is
        // held.
        if(mBarcodeAuthHelper != null) mBarcodeAuthHelper.cleanAuth(mContext);
        mBarcodeAuthHelper = new BarcodeAuthHelper();
        return mBarcodeAuthHelper.auth(mContext, authInfo, extInfo);
    }

    public String bind(Map params) throws RemoteException {
        // All four identity keys are required; ext_info is optional.
        if(params == null || !params.containsKey("user_id") || !params.containsKey("tid_source") || !params.containsKey("uuid") || !params.containsKey("package_name")) {
            throw new RemoteException("BarcodeSDK:bind params not match");
        }
        String userId = (String) params.get("user_id");
        String tidSource = (String) params.get("tid_source");
        String uuid = (String) params.get("uuid");
        String packageName = (String) params.get("package_name");
        String extInfo = (String)params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::bind > userId:" + userId);
        LogCatLog.v(TAG, "AlipayBarcodeStub::bind > tidSource:" + tidSource);
        LogCatLog.v(TAG, "AlipayBarcodeStub::bind > uuid:" + uuid);
        LogCatLog.v(TAG, "AlipayBarcodeStub::bind > packageName:" + packageName);
        LogCatLog.v(TAG, "AlipayBarcodeStub::bind > extInfo:" + extInfo);

        return BarcodeBindHelper.getInstance().bind(mContext, packageName, userId, tidSource, uuid, extInfo);
    }

    /**
     * Needs only the package name. Any helper exception is logged and yields null, which
     * execBarcodeBiz turns into the failure JSON.
     */
    public String reqSessionKey(Map params) throws RemoteException {
        if(params == null || !params.containsKey("package_name")) {
            throw new RemoteException("BarcodeSDK:reqSessionKey params not match");
        }
        String packageName = (String)params.get("package_name");
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqSessionKey > packageName:" + packageName);

        String result = null;
        try {
            result = BarcodePayHelper.getInstance().reqSessionKey(packageName);
        } catch (Exception e) {
            LogCatLog.e(TAG, "reqSessionKey:" + e.getMessage());
        }

        return result;
    }

    /**
     * The old protocol also needs user_id and sends both values to the Old helper, with the same
     * catch-and-null handling.
     */
    public String reqSessionKey_old(Map params) throws RemoteException {
        if(params == null || !params.containsKey("package_name") || !params.containsKey("user_id")) {
            throw new RemoteException("BarcodeSDK:reqSessionKey params not match");
        }
        String packageName = (String) params.get("package_name");
        String userId = (String) params.get("user_id");
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqSessionKey > packageName:" + packageName);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqSessionKey > userId:" + userId);

        String result = null;
        try {
            result = OldBarcodePayHelper.getInstance().reqSessionKey(packageName, userId);
        } catch (Exception e) {
            LogCatLog.e(TAG, "reqSessionKey:" + e.getMessage());
        }

        return result;
    }

    /**
     * The current protocol needs the encrypted user id as well as the challenge.
     */
    public String reqBarcode(Map params) throws RemoteException {
        if(params == null || !params.containsKey("encrypt_challenge") || !params.containsKey("encrypt_userid")) {
            throw new RemoteException("BarcodeSDK:reqBarcode params not match");
        }
        String encryptChallenge = (String) params.get("encrypt_challenge");
        String encryptUserId = (String) params.get("encrypt_userid");
        String extInfo = (String) params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqBarcode > encryptChallenge:" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqBarcode > encryptUserId:" + encryptUserId);
        LogCatLog.v("BarcodeSDk", "AlipayBarcodeStub::reqBarcode > extInfo:" + extInfo);

        return BarcodePayHelper.getInstance().reqBarcode(encryptChallenge, encryptUserId, extInfo);
    }

    /**
     * The old protocol needs only the challenge and passes no user id to its helper.
     */
    public String reqBarcode_old(Map params) throws RemoteException {
        if(params == null || !params.containsKey("encrypt_challenge")) {
            throw new RemoteException("BarcodeSDK:reqBarcode params not match");
        }
        String encryptChallenge = (String) params.get("encrypt_challenge");
        String extInfo = (String) params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqBarcode > encryptChallenge:" + encryptChallenge);
        LogCatLog.v("BarcodeSDk", "AlipayBarcodeStub::reqBarcode > extInfo:" + extInfo);

        return OldBarcodePayHelper.getInstance().reqBarcode(encryptChallenge, extInfo);
    }

    /**
     * Both variants require the same keys and differ only in which helper they call.
     */
    public String reqPayResult(Map params) throws RemoteException {
        if(params == null || !params.containsKey("encrypt_challenge") || !params.containsKey("encrypt_barcode")) {
            throw new RemoteException("BarcodeSDK:reqPayResult params not match");
        }
        String encryptChallenge = (String) params.get("encrypt_challenge");
        String encryptBarcode = (String) params.get("encrypt_barcode");
        String extInfo = (String) params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > encryptChallenge:" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > encryptBarcode:" + encryptBarcode);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > extInfo:" + extInfo);

        return BarcodePayHelper.getInstance().reqPayResult(encryptChallenge, encryptBarcode, extInfo);
    }

    public String reqPayResult_old(Map params) throws RemoteException {
        if(params == null || !params.containsKey("encrypt_challenge") || !params.containsKey("encrypt_barcode")) {
            throw new RemoteException("BarcodeSDK:reqPayResult params not match");
        }
        String encryptChallenge = (String) params.get("encrypt_challenge");
        String encryptBarcode = (String) params.get("encrypt_barcode");
        String extInfo = (String) params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > encryptChallenge:" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > encryptBarcode:" + encryptBarcode);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqPayResult > extInfo:" + extInfo);

        return OldBarcodePayHelper.getInstance().reqPayResult(encryptChallenge, encryptBarcode, extInfo);
    }

    /**
     * Four keys are required, and the access token is passed through unchanged.
     */
    public String reqResetAuthInfo(Map params) throws RemoteException {
        if(params == null || !params.containsKey("encrypt_challenge") || !params.containsKey("encrypt_userid") || !params.containsKey("tid_source") || !params.containsKey("access_token")) {
            throw new RemoteException("BarcodeSDK:reqResetAuthInfo params not match");
        }
        String encryptChallenge = (String) params.get("encrypt_challenge");
        String encryptUserId = (String) params.get("encrypt_userid");
        String tidSource = (String) params.get("tid_source");
        String accessToken = (String)params.get("access_token");
        String extInfo = (String)params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > encryptChallenge:" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > encryptUserId:" + encryptUserId);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > tidSource:" + tidSource);
        // 不在日志中输出令牌明文
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > accessToken:" + (accessToken == null ? "null" : "***"));
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > extInfo:" + extInfo);

        // The sync callback is unregistered before the reset request, mirroring auth.
        BarcodePayHelper.getInstance().unregisterSyncBizCallback(extInfo);

        return BarcodePayHelper.getInstance().reqResetAuthInfo(encryptChallenge, encryptUserId, tidSource, accessToken, extInfo);
    }

    /**
     * The old variant identifies the user by package name and plain user_id rather than by
     * encrypted challenge and user id.
     */
    public String reqResetAuthInfo_old(Map params) throws RemoteException {
        if(params == null || !params.containsKey("package_name") || !params.containsKey("user_id") || !params.containsKey("tid_source") || !params.containsKey("access_token")) {
            throw new RemoteException("BarcodeSDK:reqResetAuthInfo params not match");
        }
        String packageName = (String) params.get("package_name");
        String userId = (String) params.get("user_id");
        String tidSource = (String) params.get("tid_source");
        String accessToken = (String)params.get("access_token");
        String extInfo = (String)params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > packageName:" + packageName);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > userId:" + userId);
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > tidSource:" + tidSource);
        // 不在日志中输出令牌明文
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > accessToken:" + (accessToken == null ? "null" : "***"));
        LogCatLog.v(TAG, "AlipayBarcodeStub::reqResetAuthInfo > extInfo:" + extInfo);

        OldBarcodePayHelper.getInstance().unregisterSyncBizCallback(extInfo);

        return OldBarcodePayHelper.getInstance().reqResetAuthInfo(packageName, userId, tidSource, accessToken, extInfo);
    }

    /**
     * Registers or unregisters the sync push callback, depending on is_register_sync_callback, and
     * returns the helper's result.
     */
    public String registerSyncPushCallback(Map params) throws RemoteException {
        if(params == null || !params.containsKey("is_register_sync_callback")) {
            throw new RemoteException("BarcodeSDK:registerSyncPushCallback params not match");
        }
        String isRegisterSyncCallback = (String) params.get("is_register_sync_callback");

        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > isRegisterSyncCallback" + isRegisterSyncCallback);

        // The extra keys are required only when registering. Unregistering needs just the flag,
        // plus an optional ext_info.
        if(TextUtils.equals(isRegisterSyncCallback, "true") && (!params.containsKey("encrypt_challenge") || !params.containsKey("encrypt_userid") || !params.containsKey("tid_source")))
            throw new RemoteException("BarcodeSDK:registerSyncPushCallback params not match");

        String encryptChallenge = (String) params.get("encrypt_challenge");
        String encryptUserId = (String) params.get("encrypt_userid");
        String tidSource = (String) params.get("tid_source");

        String extInfo = (String)params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > encryptChallenge" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > encryptUserId" + encryptUserId);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > tidSource" + tidSource);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > extInfo" + extInfo);

        // Only the exact, case-sensitive string "true" registers. "false", "TRUE" or null all
        // unregister.
        return TextUtils.equals(isRegisterSyncCallback, "true") ?
                BarcodePayHelper.getInstance().registerSyncBizCallback(encryptChallenge, encryptUserId, tidSource, extInfo) :
                BarcodePayHelper.getInstance().unregisterSyncBizCallback(extInfo);
    }

    /**
     * Same flag rules as the current variant, but registration also needs package_name and
     * user_id.
     */
    public String registerSyncPushCallback_old(Map params) throws RemoteException {
        if(params == null || !params.containsKey("is_register_sync_callback")) {
            throw new RemoteException("BarcodeSDK:registerSyncPushCallback params not match");
        }
        String isRegisterSyncCallback = (String) params.get("is_register_sync_callback");

        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > isRegisterSyncCallback" + isRegisterSyncCallback);

        if(TextUtils.equals(isRegisterSyncCallback, "true") && (!params.containsKey("encrypt_challenge") || !params.containsKey("package_name") || !params.containsKey("user_id") || !params.containsKey("tid_source")))
            throw new RemoteException("BarcodeSDK:registerSyncPushCallback params not match");

        String encryptChallenge = (String) params.get("encrypt_challenge");
        String packageName = (String) params.get("package_name");
        String userId = (String) params.get("user_id");
        String tidSource = (String) params.get("tid_source");

        String extInfo = (String)params.get("ext_info");

        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > encryptChallenge" + encryptChallenge);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > packageName" + packageName);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > userId" + userId);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > tidSource" + tidSource);
        LogCatLog.v(TAG, "AlipayBarcodeStub::registerSyncPushCallback > extInfo" + extInfo);

        // The helper's return values are ignored here.
        if(TextUtils.equals(isRegisterSyncCallback, "true")) {
            OldBarcodePayHelper.getInstance().registerSyncBizCallback(encryptChallenge, packageName, userId, tidSource, extInfo);
        } else {
            OldBarcodePayHelper.getInstance().unregisterSyncBizCallback(extInfo);
        }

        // The result is built from "success" whatever the helper call did, unless that call threw.
        return ResultJson.create("success");
    }
    /**
     * Any exception from the generated dispatch is logged and the transaction is reported as
     * handled. A failing call therefore does not propagate out of onTransact.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        try{
            return super.onTransact(code, data, reply, flags);
        }catch (Exception e){
            LogCatLog.e(TAG, "onTransact error:" + e.getMessage() + e.getCause());
        }
        return true;
    }
}
