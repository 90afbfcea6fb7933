/*
 * Runs fingerprint device-unlock registration and authentication for one user, combining server
 * RPCs with a local authenticator. doRegister and doAuthenticate each start a thread. The internal
 * methods check device status, obtain a server message, report progress through AuthCallback and
 * hand the message to the authenticator through processAsync. handleRegNativeResponse uploads the
 * authenticator's registration reply and builds the AuthInfo trust record (finger index list and
 * client public key). handleAuthNativeResponse checks an authentication reply's signature, finger
 * index and challenge against that record. Instance state shared across these calls includes
 * mAuthInfo, mCanceled, mRetryCount and mLastAuthFingerIndex, the last of which feeds
 * updateFingerprintBase(String).
 */
package com.alipay.security.mobile.api;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.bic.common.service.facade.DeviceUnLockService;
import com.alipay.bic.common.service.facade.rpc.model.DeviceUnlockRegRequest;
import com.alipay.bic.common.service.facade.rpc.model.DeviceUnlockRequest;
import com.alipay.bic.common.service.facade.rpc.model.RpcResult;
import com.alipay.fido.message.ByteArray;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.security.mobile.alipayauthenticatorservice.fingerprint.task.FingerprintTask;
import com.alipay.security.mobile.alipayauthenticatorservice.fingerprint.util.FingerprintBroadcastUtil;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.util.AlipayWalletUtil;
import com.alipay.security.mobile.util.CommonUtils;
import com.alipay.security.mobile.util.TLV;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zenletra.ifaf.message.IFAFMessage;
import org.json.JSONObject;

public class FingerprintUnlocker{
    /**
     * Hex digit table indexed by a nibble value 0..15 in byte2HexStr.
     */
    private static final char[] mChars = "0123456789ABCDEF".toCharArray();
    /**
     * Config key read by syncConfigMode; its JSON value may carry a "mode" field.
     */
    private static final String KEY_FP_UNLOCK = "FP_UNLOCK_MODE";
    private static final String SYNC_MODE_ONLINE = "online";
    private static final String SYNC_MODE_OFFLINE = "offline";
    /**
     * Retry budget restored before each registration or authentication message is processed.
     */
    private static final int DEFAULT_RETRY_COUNT = 2;
    /**
     * Upper bound on entries kept in the comma-separated trusted finger index list by
     * updateFingerprintBase.
     */
    private static final int DEFAULT_FINGERINDEX_COUNT = 10;

    /**
     * Package-visible; reset to DEFAULT_RETRY_COUNT in doRegisterInternal and
     * doAuthenticateInternal before processAsync runs.
     */
    int mRetryCount = DEFAULT_RETRY_COUNT;

    /**
     * Set by handleAuthNativeResponse when the scanned finger is not in the trust list, then
     * consumed and cleared by updateFingerprintBase(String); null means nothing is pending.
     */
    private String mLastAuthFingerIndex = null;
    IAuthenticator mAuthenticator;
    private String mUserId;
    private Context mContenxt;
    /**
     * Parsed from the JSON given to doAuthenticateInternal; in online mode its authRequest is
     * replaced with the server's fresh request before the sensor starts.
     */
    AuthInfo mAuthInfo = null;

    /**
     * Set by cancel and cleared at the start of doAuthenticateInternal, which checks it only after
     * its online RPC returns.
     */
    boolean mCanceled = false;

    /**
     * the status of not support
     */
    public static final int STATUS_NOT_SUPPORT = 1;

    /**
     * the status of no enrolled fingerprint
     */
    public static final int STATUS_NOT_ENROLLED = 2;

    /**
     * the status of unregistered
     */
    public static final int STATUS_NOT_REGISTERED = 3;


    /**
     * the status of registered fingerprint has been deleted
     */
    public static final int STATUS_REGFP_DELETED = 4;

    /**
     * the status of registered
     */
    public static final int STATUS_REGISTERED = 5;

    /**
     * the status of TEE error
     */
    public static final int STATUS_TEE_ERROR = 6;

    static{
        // A load failure is only logged so the class still loads; ecdsaVerify then throws
        // UnsatisfiedLinkError when called.
        try{
            System.loadLibrary("alipay_iot_auth");
        }catch(Throwable e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
    }

    /**
     * Private; create validates the arguments first. The authenticator is created and initialised
     * once per instance with a callback that ignores results, and only the init return value is
     * logged.
     */
    private FingerprintUnlocker(Context context, String userid){
        mUserId = userid;
        mContenxt = context;
        mAuthenticator = AuthenticatorFactory.create(mContenxt, 1);
        AuthenticatorLOG.log_unlock("patched init result:" + mAuthenticator.init(mContenxt, new AuthenticatorCallback(){
            @Override
            public void onResult(final AuthenticatorMessage msg){
            }
        }, null));
    }

    /**
     * <p>
     * to convert the byte array to hexadecimal string
     * </p>
     * 
     * @param bytes
     *            the byte array to be converted
     * @return the converted string
     */
    public static String byte2HexStr(byte[] bytes){
        // Each byte becomes two hex digits, high nibble first, and the 0xFF mask keeps negative
        // bytes unsigned, e.g. {0x0A, (byte)0xFF} gives "0AFF"; an empty array gives an empty
        // result.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < bytes.length; i++){
            sb.append(mChars[(bytes[i] & 0xFF) >> 4]);
            sb.append(mChars[bytes[i] & 0x0F]);
        }
        return sb.toString().trim().toUpperCase();
    }

    // 4 bytes to int, in little-endian format
    public static int bytesToInt(byte[] bytes, int index){
        // Needs index+3 inside the array, otherwise ArrayIndexOutOfBoundsException. Each shifted
        // byte is masked so sign extension cannot leak into higher bits. Example: {0x10, 0x01, 0,
        // 0} at index 0 gives 0x0110 = 272.
        return bytes[index] & 0xFF | (bytes[index + 1] << 8) & 0xFF00 | (bytes[index + 2] << 16) & 0xFF0000 | (bytes[index + 3] << 24) & 0xFF000000;
    }

    /**
     * True only when fingerIndex equals one comma-separated entry exactly, e.g. "1B" against
     * "0A,1B"; a blank value on either side gives false.
     */
    private boolean checkTrustFingerprint(String fingerIndex, String lastAuthFingerIndex){
        // check trust fingerprint
        if(CommonUtils.isBlank(fingerIndex) || CommonUtils.isBlank(lastAuthFingerIndex)){
            AuthenticatorLOG.log_unlock("NULL fingerIndex");
            return false;
        }else{
            AuthenticatorLOG.log_unlock("finger_index: " + lastAuthFingerIndex);
            List<String> list = new ArrayList<String>(Arrays.asList(lastAuthFingerIndex.split(",")));
            if(!list.contains(fingerIndex)){
                AuthenticatorLOG.log_unlock("not contains in trust list");
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * <p>
     * 创建指纹解锁对象
     * </p>
     * 
     * @param context
     *            上下文对象
     * @param userid
     *          用户ID
     * @return 成功则返回FingerprintUnlocker对象，参数无效时返回 null
     */
    public static FingerprintUnlocker create(Context context, String userid){
        // Returns null for a null context or blank userid, so callers must null-check the result.
        AuthenticatorLOG.log_unlock("create");
        if(!CommonUtils.isBlank(userid) && context != null){
            return new FingerprintUnlocker(context, userid);
        }else{
            return null;
        }
    }

    /**
     * Runs on the thread started by doRegister; a null callback makes it a no-op. Only
     * not-supported, not-enrolled and TEE-error statuses stop it, so an existing or deleted
     * registration is redone.
     */
    final void doRegisterInternal(AuthCallback callback){
        String regMessage;
        AuthenticatorLOG.log_unlock("doRegister");
        if(callback == null){
            return;
        }else{
            // 检查设备是否支持指纹,是否存在指纹
            switch(checkDeviceStatus()){
                case STATUS_NOT_SUPPORT:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NOT_SUPPORT, true, null));
                    return;
                case STATUS_NOT_ENROLLED:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NOT_ENROLLED, true, null));
                    return;
                case STATUS_TEE_ERROR:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NEED_UPGRADE, true, null));
                    return;
                default:
                    break;
            }
            mRetryCount = DEFAULT_RETRY_COUNT;
            // rpc request
            RpcResult result = getRegRequest();
            // Null means getRegRequest caught an exception.
            if(result == null){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RPC_ERROR, true, null));
                return;
            }
            // Server codes are matched case-insensitively; a null code skips both checks and falls
            // through to the data check.
            if(result.code != null && result.code.equalsIgnoreCase("DOWN_PRODUCT")){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_DOWN_PRODUCT, true, null));
                return;
            }
            if(result.code != null && result.code.equalsIgnoreCase("DEVICE_HAS_RISK")){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RISK_MODEL, true, null));
                return;
            }
            regMessage = result.data;
            if(CommonUtils.isBlank(regMessage)){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RPC_ERROR, true, null));
                return;
            }
            // Non-terminal progress event; further results arrive on the same callback.
            callback.onResult(new AuthResponse(AuthResponse.AUTH_STATUS_SENSOR_START, false, null));
            // register broadcastreceiver to receive the sensor status
            SensorStatusReceiver receiver = new SensorStatusReceiver(this, callback);
            IntentFilter filter = FingerprintBroadcastUtil.getIdentifyChangeBroadcastFilter();
            mContenxt.registerReceiver(receiver, filter);
            // Type 2 is the registration flow; processAsync also clears
            // FingerprintTask.sDoubleCheck for this type.
            processAsync(2, new RegCallback(this, callback, regMessage), regMessage);
        }
    }

    /**
     * Builds the request from the user id (sent as both userId and keyId), the fingerprint AAID
     * and pay auth data, logs it as JSON and calls getAuthCommand through a background RPC proxy.
     * Any exception is logged and becomes null, which doAuthenticateInternal reports as an RPC
     * error.
     */
    final RpcResult getAuthRequest(){
        try{
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext context = app.getMicroApplicationContext();
        DeviceUnlockRequest reqParam = new DeviceUnlockRequest();
        reqParam.userId = mUserId;
        reqParam.aaid = AuthenticatorApi.getFpAAID(mContenxt);
        reqParam.keyId = mUserId;
        reqParam.productType = "1"; // FP
        reqParam.secData = AuthenticatorApi.getPayAuthData(context.getApplicationContext(), mUserId);
        AuthenticatorLOG.log_unlock(new Gson().toJson(reqParam));
        RpcService fpRpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        DeviceUnLockService fpUnlockService = fpRpcService.getBgRpcProxy(DeviceUnLockService.class);
        return fpUnlockService.getAuthCommand(reqParam);
        }catch(Exception e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
        return null;
    }

    /**
     * Same request as getAuthRequest but calls getRegCommand; returns null on any exception.
     */
    private RpcResult getRegRequest(){
        try{
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext context = app.getMicroApplicationContext();
        DeviceUnlockRequest reqParam = new DeviceUnlockRequest();
        reqParam.userId = mUserId;
        reqParam.aaid = AuthenticatorApi.getFpAAID(mContenxt);
        reqParam.keyId = mUserId;
        reqParam.productType = "1"; // FP
        reqParam.secData = AuthenticatorApi.getPayAuthData(context.getApplicationContext(), mUserId);
        AuthenticatorLOG.log_unlock(new Gson().toJson(reqParam));
        RpcService fpRpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        DeviceUnLockService fpUnlockService = fpRpcService.getBgRpcProxy(DeviceUnLockService.class);
        return fpUnlockService.getRegCommand(reqParam);
        }catch(Exception e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
        return null;

    }

    /**
     * The signature is checked before the finger index and challenge are used. Returns
     * AUTH_RESULT_SUCCESS only when every check passes; failed checks, parse errors and any
     * Throwable give AUTH_RESULT_UNKNOWN, except an untrusted finger, which gets its own code.
     */
    final int handleAuthNativeResponse(String authResponse, AuthInfo authinfo){
        try{
            if(CommonUtils.isBlank(authResponse)){
                return AuthResponse.AUTH_RESULT_UNKNOWN;
            }
            // The response is IFAF JSON whose identify data is URL-safe Base64 of a TLV directory.
            IFAFMessage message = new Gson().fromJson(authResponse, IFAFMessage.class);
            String identifyData = message.getSignedData().getIdentifyData();
            byte[] data = Base64.decode(identifyData, Base64.URL_SAFE);

            TLV tlv = new TLV();
            tlv.decode(new ByteArray(data));
            // Anything other than a non-empty directory is rejected before tags are read.
            if(!tlv.isDirectory() || tlv.calcLength() == 0){
                return AuthResponse.AUTH_RESULT_UNKNOWN;
            }

            // authinfo.pubKey holds the URL-safe Base64 key stored by handleRegNativeResponse.
            byte[] clientPublicKey = Base64.decode(authinfo.pubKey, Base64.URL_SAFE);
            byte[] signature = tlv.getValueByTag(32775);
            byte[] signedData = tlv.getValueByTag(8);

            //tag 32776
            byte[] areaCode = tlv.getValueByTag(32776);
            // The value of tag 32776 is read as a little-endian int, and together with the key
            // size it picks the verifier.
            int areaCodeInt = bytesToInt(areaCode, 0);
            // Example: value 1 with a 65-byte key goes to the native ECC check; value 2, or any
            // key of 128 bytes or more, goes to the RSA check that parses the key as a
            // length-prefixed modulus and exponent.
            if(areaCodeInt != 1 || clientPublicKey.length >= 128){
                if(!verifySignIFAARAWByClientKey(clientPublicKey, signature, signedData)){
                    AuthenticatorLOG.log_unlock("signature not right");
                    AlipayWalletUtil.logStub(768, 0, "UNLOCK:AUTH_RSA_SIGNATURE_NOT_REIGHT", "");
                    return AuthResponse.AUTH_RESULT_UNKNOWN;
                }
            }else{
                if(!verifyECCSignature(signedData, clientPublicKey, signature)){
                    AuthenticatorLOG.log_unlock("signature not right");
                    AlipayWalletUtil.logStub(768, 0, "UNLOCK:AUTH_ECC_SIGNATURE_NOT_REIGHT", "");
                    return AuthResponse.AUTH_RESULT_UNKNOWN;
                }
            }
            // The index bytes become an upper-case hex string so they match the format of the
            // stored comma-separated list.
            String fingerIndex = byte2HexStr(tlv.getValueByTag(32784));
            AuthenticatorLOG.log_unlock("finger index: " + fingerIndex);
            if(CommonUtils.isBlank(fingerIndex)){
                return AuthResponse.AUTH_RESULT_UNKNOWN;
            }
            // The untrusted index is kept so updateFingerprintBase(String) can add it later.
            if(!checkTrustFingerprint(fingerIndex, authinfo.fingerIndex)){
                mLastAuthFingerIndex = fingerIndex;
                return AuthResponse.AUTH_RESULT_NOT_REGISTERED_FINGERPRINT;
            }

            // The challenge in this response must be byte-equal to the one in the request stored
            // in authinfo.authRequest, so a reply to a different request fails.
            byte[] challenge = tlv.getValueByTag(32769);
            IFAFMessage preMessage = new Gson().fromJson(authinfo.authRequest, IFAFMessage.class);
            String identifyData2 = preMessage.getSignedData().getIdentifyData();
            byte[] data2 = Base64.decode(identifyData2, Base64.URL_SAFE);
            TLV tlv2 = new TLV();
            tlv2.decode(new ByteArray(data2));
            if(!tlv2.isDirectory() || tlv2.calcLength() == 0){
                return AuthResponse.AUTH_RESULT_UNKNOWN;
            }
            byte[] challenge2 = tlv2.getValueByTag(32769);
            if(!Arrays.equals(challenge, challenge2)){
                AuthenticatorLOG.log_unlock("challenge not match");
                AlipayWalletUtil.logStub(768, 0, "UNLOCK:AUTH_CHALLENGE_NOT_MATCH", "");
                return AuthResponse.AUTH_RESULT_UNKNOWN;
            }
            return AuthResponse.AUTH_RESULT_SUCCESS;
        }catch(Throwable e){
            AuthenticatorLOG.log_unlock(e.toString());
            return AuthResponse.AUTH_RESULT_UNKNOWN;
        }
    }

    /**
     * Sends the authenticator's registration reply to the server through register and parses the
     * returned data. Returns a new AuthInfo holding the trusted finger index and client public
     * key. Returns null on blank input, RPC failure, a bad TLV, a failed signature check or any
     * Throwable.
     */
    final AuthInfo handleRegNativeResponse(String message){
        if(CommonUtils.isBlank(message)){
            return null;
        }
        String r = register(message);
        if(CommonUtils.isBlank(r)){
            return null;
        }
        try{
            IFAFMessage respmessage = new Gson().fromJson(r, IFAFMessage.class);
            String identifyData = respmessage.getSignedData().getIdentifyData();
            byte[] data = Base64.decode(identifyData, Base64.URL_SAFE);
            TLV tlv = new TLV();
            tlv.decode(new ByteArray(data));
            if(!tlv.isDirectory() || tlv.calcLength() == 0){
                return null;
            }
            byte[] tag_7 = {};
            byte[] tag_chain = {};
            byte[] signature = tlv.getValueByTag(32775);
            byte[] certChain = tlv.getValueByTag(4);
            byte[] microAuthData = tlv.getValueByTag(32774);
            boolean verify = verifyCertChain(certChain, signature, microAuthData);
            if(!verify){
                AuthenticatorLOG.log_unlock("signature not right");
                AlipayWalletUtil.logStub(768, 0, "UNLOCK:REG_SIGNATURE_NOT_REIGHT", "");
                return null;
            }
            // The registered finger index becomes the first entry of the trust list;
            // updateFingerprintBase appends later ones.
            String lastAuthFingerIndex = byte2HexStr(tlv.getValueByTag(32782));
            AuthenticatorLOG.log_unlock("finger index: " + lastAuthFingerIndex);
            if(CommonUtils.isBlank(lastAuthFingerIndex)){
                return null;
            }
            // Stored URL-safe Base64 encoded, the same encoding handleAuthNativeResponse decodes.
            byte[] clientPublicKey = tlv.getValueByTag(32779);
            String pubKey = Base64.encodeToString(clientPublicKey, Base64.URL_SAFE);
            AuthenticatorLOG.log_unlock("public key: " + pubKey);
            if(CommonUtils.isBlank(pubKey)){
                return null;
            }
            AuthInfo authinfo = new AuthInfo();
            authinfo.fingerIndex = lastAuthFingerIndex;
            authinfo.pubKey = pubKey;
            return authinfo;
        }catch(Throwable e){
            AuthenticatorLOG.log_unlock(e.toString());
            return null;
        }
    }

    /**
     * Sends the registration message with the same user, AAID and pay auth fields as getRegRequest
     * and returns the response data, or null on any exception.
     */
    private String register(String message){
        try{
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext context = app.getMicroApplicationContext();
        DeviceUnlockRegRequest param = new DeviceUnlockRegRequest();
        param.userId = mUserId;
        param.aaid = AuthenticatorApi.getFpAAID(mContenxt);
        param.keyId = mUserId;
        param.productType = "1"; // FP
        param.secData = AuthenticatorApi.getPayAuthData(context.getApplicationContext(), mUserId);
        param.registerMessage = message;
        AuthenticatorLOG.log_unlock(new Gson().toJson(param));
        RpcService fpRpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        DeviceUnLockService fpUnlockService = fpRpcService.getBgRpcProxy(DeviceUnLockService.class);
        return fpUnlockService.register(param).data;
        }catch(Exception e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
        return null;
    }

    /**
     * Defaults to offline and returns the "mode" string only when the config service, a non-blank
     * value and valid JSON are all present, e.g. {"mode":"online"} gives "online"; the caller
     * compares case-insensitively.
     */
    private String syncConfigMode(){
        String modeMsg;
        String mode = SYNC_MODE_OFFLINE;
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) microApplicationContext
                .findServiceByInterface(ConfigService.class.getName());
        if(configService == null){
            AuthenticatorLOG.fpInfo("configService is null");
        }else{
            modeMsg = configService.getConfig(KEY_FP_UNLOCK);
            if(CommonUtils.isBlank(modeMsg)){
                AuthenticatorLOG.fpInfo("null config");
            }else{
                AuthenticatorLOG.fpInfo("config value:" + modeMsg);
                try{
                    JSONObject modejson = new JSONObject(modeMsg);
                    mode = modejson.has("mode") ? modejson.getString("mode") : SYNC_MODE_OFFLINE;
                }catch(Exception e){
                    AuthenticatorLOG.fpInfo(e.toString());
                }
            }
        }
        return mode;
    }

    /**
     * Merges one finger index into authinfo.fingerIndex. A duplicate leaves the list unchanged. A
     * blank existing list is replaced by the new index alone.
     */
    private void updateFingerprintBase(String lastAuthFingerIndex, AuthInfo authinfo){
        AuthenticatorLOG.log_unlock("updateFingerprintBase");
        if(CommonUtils.isBlank(lastAuthFingerIndex) || authinfo == null){
            AuthenticatorLOG.log_unlock("NULL lastAuthFingerIndex");
            return;
        }
        String fingerIndex = authinfo.fingerIndex;
        if(!CommonUtils.isBlank(fingerIndex)){
            List<String> list = new ArrayList<String>(Arrays.asList(fingerIndex.split(",")));
            if(list.contains(lastAuthFingerIndex)){
                AuthenticatorLOG.log_unlock("already contains");
                return;
            }
            // Example: with ten entries "A0,...,A9" and new "B0", A0 is dropped and the list ends
            // "...,A9,B0", so the oldest entry goes first.
            if(list.size() >= DEFAULT_FINGERINDEX_COUNT){
                list.remove(0);
            }
            list.add(lastAuthFingerIndex);
            lastAuthFingerIndex = TextUtils.join(",", list);
        }
        authinfo.fingerIndex = lastAuthFingerIndex;
    }

    // data, signature, certChain
    // certChain: 8 bytes header, then length-prefixed modulus, exponent and signature
    public static boolean verifyCertChain(byte[] data, byte[] signature, byte[] certChain){
        // parse caCert
        ByteArray byteCertChain = new ByteArray(certChain);
        //skip 8bytes
        for(int i = 0; i < 8; i++){
            byteCertChain.readByte();
        }
        //read 4 byte to int
        byte[] modulus_length = new byte[4];
        // All three lengths in the chain are 4-byte little-endian ints decoded by bytesToInt.
        for(int i = 0; i < 4; i++){
            modulus_length[i] = byteCertChain.readByte();
        }
        // get modues of caCert
        byte[] modulus = new byte[bytesToInt(modulus_length, 0)];
        for(int i = 0; i < modulus.length; i++){
            modulus[i] = byteCertChain.readByte();
        }
        byte[] exp_length = new byte[4];// exponent length
        // get exponent of caCert
        for(int i = 0; i < 4; i++){
            exp_length[i] = byteCertChain.readByte();
        }
        byte[] exponent = new byte[bytesToInt(exp_length, 0)];
        for(int i = 0; i < exponent.length; i++){
            exponent[i] = byteCertChain.readByte();
        }
        // get signature of caCert
        byte[] sig_length = new byte[4];
        for(int i = 0; i < 4; i++){
            sig_length[i] = byteCertChain.readByte();
        }
        byte[] caSignature = new byte[bytesToInt(sig_length, 0)];
        for(int i = 0; i < caSignature.length; i++){
            caSignature[i] = byteCertChain.readByte();
        }
        // parse CaData
        byteCertChain = new ByteArray(certChain);
        //skip 8bytes
        for(int i = 0; i < 8; i++){
            byteCertChain.readByte();
        }
        // Re-reads from after the header: both 4-byte length fields plus modulus and exponent,
        // e.g. a 256-byte modulus and 3-byte exponent give 4+256+4+3 = 267 bytes.
        byte[] CaData = new byte[8 + modulus.length + exponent.length];
        for(int i = 0; i < CaData.length; i++){
            CaData[i] = byteCertChain.readByte();
        }
        // The chain's own signature over CaData is checked first; only if it passes does the
        // parsed modulus and exponent verify signature over data, so either failure returns false.
        boolean verifyResult = verifySignIFAARAW(new byte[] {}, new byte[] {}, caSignature, CaData);
        if(verifyResult){
            verifyResult = verifySignIFAARAW(modulus, exponent, signature, data);
        }
        return verifyResult;
    }

    /**
     * The hex round trip keeps modulus and exponent positive even when the top byte is 0x80 or
     * higher, e.g. {(byte)0x80} gives 128, not -128. Any exception is logged and yields false.
     */
    public static boolean verifySignIFAARAW(byte[] modulus, byte[] exponent, byte[] sign, byte[] message){
        boolean result = false;
        try{
            BigInteger moduluss = new BigInteger(byte2HexStr(modulus), 16);
            BigInteger publicExponent = new BigInteger(byte2HexStr(exponent), 16);
            RSAPublicKey mPublicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(moduluss, publicExponent));
            Signature signature = Signature.getInstance("");
            signature.initVerify(mPublicKey);
            signature.update(message);
            result = signature.verify(sign);
        }catch(Exception e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
        return result;
    }

    /**
     * Same layout as in verifyCertChain but without the 8-byte header: 4-byte little-endian
     * length, modulus, 4-byte length, exponent. Nothing here checks the key itself against a
     * certificate.
     */
    public static boolean verifySignIFAARAWByClientKey(byte[] clientKey, byte[] signature, byte[] data){
        // parse client key
        ByteArray byteKey = new ByteArray(clientKey);

        //read 4 byte to int
        byte[] modulus_length = new byte[4];
        for(int i = 0; i < 4; i++){
            modulus_length[i] = byteKey.readByte();
        }
        // get modulus of client key
        byte[] modulus = new byte[bytesToInt(modulus_length, 0)];
        for(int i = 0; i < modulus.length; i++){
            modulus[i] = byteKey.readByte();
        }
        byte[] exp_length = new byte[4];// exponent length
        // get exponent of client key
        for(int i = 0; i < 4; i++){
            exp_length[i] = byteKey.readByte();
        }
        byte[] exponent = new byte[bytesToInt(exp_length, 0)];
        for(int i = 0; i < exponent.length; i++){
            exponent[i] = byteKey.readByte();
        }

        boolean verifyResult = verifySignIFAARAW(modulus, exponent, signature, data);
        return verifyResult;
    }

    /**
     * <p>
     * 取消本次认证过程
     * <p/>
     */
    public void cancel(){
        // Stops the authenticator and sets the flag; doAuthenticateInternal clears the flag when
        // it starts and reads it only after its online RPC.
        AuthenticatorLOG.log_unlock("cancel");
        mAuthenticator.cancel();
        mCanceled = true;
    }

    /**
     * <p>
     * check the fingerprint status 
     * </p>
     * 
     * @return the fingerprint status
     */
    public int checkDeviceStatus(){
        // Checks run in this order and stop at the first failure: API level below 23, IFAA bio
        // types, enrolled fingerprints, then the authenticator's stored user status. Exceptions in
        // the hardware checks give STATUS_NOT_SUPPORT.
        int result = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion < 23){
            AuthenticatorLOG.log_unlock("SDK Version lower than 23");
            result = STATUS_NOT_SUPPORT;
        }else{
            try{
                // Bit value 1 of the supported-types mask must be set.
                if((IFAAManagerAdaptor.getSupportBioTypes(mContenxt) & 1) == 0){
                    AuthenticatorLOG.log_unlock("not support");
                    return STATUS_NOT_SUPPORT;
                }
            }catch(Throwable e){
                AuthenticatorLOG.log_unlock(e.toString());
                return STATUS_NOT_SUPPORT;
            }
            try{
                FingerprintManager fm = (FingerprintManager)mContenxt.getSystemService(Context.FINGERPRINT_SERVICE);
                if(fm != null && fm.hasEnrolledFingerprints()){

                }else{
                    return STATUS_NOT_ENROLLED;
                }
            }catch(Exception e){
                AuthenticatorLOG.log_unlock(e.toString());
                return STATUS_NOT_SUPPORT;
            }
            // Status is looked up under the user id plus "_device_unlock", e.g.
            // "u1_device_unlock".
            result = mAuthenticator.checkUserStatus(mUserId + "_device_unlock");
            switch(result){
                case 0:
                    AuthenticatorLOG.log_unlock("not registered");
                    result = STATUS_NOT_REGISTERED;
                    break;
                case 1:
                    AuthenticatorLOG.log_unlock("reg fingerprint deleted");
                    result = STATUS_REGFP_DELETED;
                    break;
                // -1 gives STATUS_TEE_ERROR only when a ROM upgrade is needed; otherwise it is
                // treated as a deleted registration, which doRegisterInternal lets proceed.
                case -1:
                    AuthenticatorLOG.log_unlock("TEE call error");
                    if(IFAAManagerAdaptor.isNeedRomUpgrade())
                        result = STATUS_TEE_ERROR;
                    else
                        result = STATUS_REGFP_DELETED;
                    break;
                case 2:
                    AuthenticatorLOG.log_unlock("registerd");
                    result = STATUS_REGISTERED;
                    break;
                // Any other code counts as registered.
                default:
                    result = STATUS_REGISTERED;
            }
        }
        return result;
    }

    /**
     * <p>
     * to auth the 
     *  information
     * </p>
     * 
     * @param authInfo
     *            the auth information
     * @param authCallback
     *            the {@link AuthCallback}
     */
    public void doAuthenticate(final String authInfo, final AuthCallback authCallback){
        // 在新线程中执行
        new Thread(new Runnable(){
            @Override
            public void run(){
                // Every callback result arrives on this new thread or on threads started from it,
                // never on the caller's thread.
                doAuthenticateInternal(authInfo, authCallback);
            }
        }).start();
    }

    /**
     * Public and synchronous until processAsync hands off. authInfo is AuthInfo JSON whose pubKey
     * and fingerIndex are used to check the reply, and whose authRequest is sent in offline mode.
     * Each early exit sends one terminal response, except that a null callback gets none.
     */
    public void doAuthenticateInternal(String authInfo, AuthCallback callback){
        AuthenticatorLOG.log_unlock("doAuthenticate");
        // Clears an earlier cancel so the flag only reflects this run.
        mCanceled = false;
        if(callback == null || CommonUtils.isBlank(authInfo)){
            if(callback != null){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_WRONG_PARAM, true, null));
            }
            return;
        }else{
            // 检查设备是否支持指纹
            switch(checkDeviceStatus()){
                case STATUS_NOT_SUPPORT:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NOT_SUPPORT, true, null));
                    return;
                case STATUS_NOT_ENROLLED:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NOT_ENROLLED, true, null));
                    return;
                case STATUS_NOT_REGISTERED:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NOT_REGISTERD, true, null));
                    return;
                case STATUS_REGFP_DELETED:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_REGISTER_FP_DELETED, true, null));
                    return;
                case STATUS_TEE_ERROR:
                    callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NEED_UPGRADE, true, null));
                    return;
                // Only STATUS_REGISTERED reaches this point.
                default:
                    break;
            }
        }
        try{
            mAuthInfo = new Gson().fromJson(authInfo, AuthInfo.class);
        }catch(Throwable e){
            AuthenticatorLOG.log_unlock("json error");
            callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_WRONG_PARAM, true, null));
            return;
        }
        // Gson returns null for input such as "null", so this is checked separately from parse
        // errors.
        if(mAuthInfo == null){
            AuthenticatorLOG.log_unlock("authinfo error");
            callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_WRONG_PARAM, true, null));
            return;
        }
        // RPC调用
        if(syncConfigMode().equalsIgnoreCase(SYNC_MODE_ONLINE)){
            AuthenticatorLOG.log_unlock("online mode");
            callback.onResult(new AuthResponse(AuthResponse.AUTH_STATUS_ONLINE_MODE, false, null));
            RpcResult result = getAuthRequest();
            if(result == null){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RPC_ERROR, true, null));
                return;
            }
            if(result.code != null && result.code.equalsIgnoreCase("DOWN_PRODUCT")){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_DOWN_PRODUCT, true, null));
                return;
            }
            if(result.code != null && result.code.equalsIgnoreCase("DEVICE_HAS_RISK")){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RISK_MODEL, true, null));
                return;
            }
            String authMessage = result.data;
            if(CommonUtils.isBlank(authMessage)){
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_RPC_ERROR, true, null));
                return;
            }
            // handleAuthNativeResponse compares the reply's challenge against this request, so it
            // must replace the stored one.
            mAuthInfo.authRequest = authMessage;
            // Placed between the RPC and sensor start so a cancel during the network call stops
            // before scanning.
            if(mCanceled){
                AuthenticatorLOG.fpInfo("pre cancel");
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_CANCELED, true, null));
                mCanceled = false;
                return;
            }
        }
        AuthenticatorLOG.log_unlock("AUTH_STATUS_SENSOR_START");
        callback.onResult(new AuthResponse(AuthResponse.AUTH_STATUS_SENSOR_START, false, null));
        mRetryCount = DEFAULT_RETRY_COUNT;
        // Type 3 is the authentication flow.
        processAsync(3, new AuthProcessCallback(this, callback), mAuthInfo.authRequest);
    }

    /**
     * <p>
     * to register the app infomation
     * </p>
     * 
     * @param callback
     *            the {@link AuthCallback}
     */
    public void doRegister(final AuthCallback callback){
        // 在新线程中执行
        new Thread(new Runnable(){
            @Override
            public void run(){
                // Registration results come from this thread, the authenticator and the sensor
                // broadcast receiver.
                doRegisterInternal(callback);
            }
        }).start();
    }

    /**
     * return the ext info about fingerprint and device
     * 
     * return ext info
     */
    public String getFingerprintExtInfo(){
        return AuthenticatorApi.getFingerprintExtInfo(mContenxt);
    }

    /**
     * <p>
     * 异步发送用于认证，注册，注销的消息报文
     * </p>
     * 
     * @param msgType
     *            Auth，Reg，Derereg
     * @param ifafMessage
     *            IFAF框架的标准通信报文
     * @param callback
     *            异步回调函数
     */
    public void processAsync(final int msgType, final AuthenticatorCallback callback, final String ifafMessage){
        // Only registration, type 2, clears the static FingerprintTask.sDoubleCheck flag before
        // processing.
        if(msgType == 2){
            FingerprintTask.sDoubleCheck = false; 
        }
        // Each call starts a fresh thread, so this returns before the authenticator runs.
        new Thread(new ProcessMessageRunnable(this, msgType, ifafMessage, callback)).start();
    }

    /**
     * <p>
     * open the fingerprint settings
     * </p>
     */
    public void startFingerprintManager(){
        AuthenticatorLOG.log_unlock("jump to fingerprint settings");
        try{
            // Errors opening the settings screen are only logged.
            IFAAManagerAdaptor.startFingerprintManager(mContenxt);
        }catch(Throwable e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
    }

    /**
     * update the fingerprint base info
     * 
     * @param authinfo
     *            the auth json info table
     * 
     * @return the updated "authInfo" data
     */
    public String updateFingerprintBase(String authinfo){
        // Only has an effect after an authentication on this instance reported
        // AUTH_RESULT_NOT_REGISTERED_FINGERPRINT. The pending index is cleared after one merge, so
        // a second call returns null.
        if(CommonUtils.isBlank(mLastAuthFingerIndex)){
            AuthenticatorLOG.log_unlock("null mLastAuthFingerIndex");
            return null;
        }
        AuthInfo authinfo2 = new Gson().fromJson(authinfo, AuthInfo.class);
        updateFingerprintBase(mLastAuthFingerIndex, authinfo2);
        mLastAuthFingerIndex = null;
        try{
            // The caller must store the returned JSON and pass it to later doAuthenticate calls to
            // keep the new finger trusted.
            return new Gson().toJson(authinfo2);
        }catch(Exception e){
            AuthenticatorLOG.log_unlock(e.toString());
        }
        return null;
    }

    // do verify
    public native boolean ecdsaVerify(byte[] data, byte[] pubKey, byte[] signature);

    /**
     * Delegates to the native check from the alipay_iot_auth library; handleAuthNativeResponse
     * uses it when the tag 32776 value is 1 and the key is under 128 bytes.
     */
    public boolean verifyECCSignature(byte[] data, byte[] pubKey, byte[] signature){
        AuthenticatorLOG.log_unlock("ecc verify");
        return ecdsaVerify(data, pubKey, signature);
    }

    /**
     * Told each step and the end of a fingerprint registration or authentication.
     */
    public interface AuthCallback {
        /**
         * May be called several times per run: responses with isTerminate false (sensor start,
         * sensor end, online mode) mean more will follow.
         */
        void onResult(AuthResponse response);
    }

    /**
     * Holds a result code from the constants below, a terminal flag and an optional authInfo
     * string; every response built in these files passes null for authInfo.
     */
    public static class AuthResponse{

        /**
         * 认证成功
         */
        public static final int AUTH_RESULT_SUCCESS = 200;

        /** 
         * 未知错误,表示认证失败
         */
        public static final int AUTH_RESULT_UNKNOWN = 201;

        /**
         * 调用取消方法，且本次认证未能成功，表示认证失败
         */
        public static final int AUTH_RESULT_CANCELED = 202;

        /**
         * 指纹无法识别，表示认证失败
         */
        public static final int AUTH_RESULT_NO_MATCH = 203;

        /**
         * 不支持FP（低版本或指纹硬件失效），表示认证失败
         */
        public static final int AUTH_RESULT_NOT_SUPPORT = 204;

        /**
         * 认证使用的指纹不在信任列表中，表示认证失败
         */
        public static final int AUTH_RESULT_NOT_REGISTERED_FINGERPRINT = 205;

        /**
         * 超时，表示认证失败
         */
        public static final int AUTH_RESULT_TIMEOUT = 206;

        /**
         * 用户未录入指纹，表示认证失败
         */
        public static final int AUTH_RESULT_NOT_ENROLLED = 207;

        /**
         * 调用参数错误，表示认证失败
         */
        public static final int AUTH_RESULT_WRONG_PARAM = 208;

        /**
         * 系统禁止，表示认证失败
         */
        public static final int AUTH_RESULT_SYS_BLOCK = 209;

        /**
         * 未注册
         */
        public static final int AUTH_RESULT_NOT_REGISTERD = 210;

        /**
         * 超过重试次数，表示认证失败
         */
        public static final int AUTH_RESULT_EXCEED_RETRY_COUNT = 211;

        /**
         * 注册的指纹已被删除，表示认证失败
         */
        public static final int AUTH_RESULT_REGISTER_FP_DELETED = 212;

        /**
         * RPC错误，表示认证失败
         */
        public static final int AUTH_RESULT_RPC_ERROR = 213;

        /**
         * 指纹传感器开始扫描，非结束状态
         */
        public static final int AUTH_STATUS_SENSOR_START = 214;

        /**
         * 指纹传感器结束扫描的通知
         */
        public static final int AUTH_STATUS_SENSOR_END = 215;

        /**
         * 在线模式，由服务端下发认证请求，非结束状态
         */
        public static final int AUTH_STATUS_ONLINE_MODE = 216;

        /**
         * 下架，表示认证失败
         */
        public static final int AUTH_RESULT_DOWN_PRODUCT = 217;

        /**
         * 设备存在风险 code:DEVICE_HAS_RISK
         */
        public static final int AUTH_RESULT_RISK_MODEL = 218;

        /**
         * 需要升级ROM
         */
        public static final int AUTH_RESULT_NEED_UPGRADE = 219;


        //是否结束
        private boolean isTerminate;
        //返回信息
        private String authInfo;
        //返回码
        private int resultCode;

        public AuthResponse(int resultCode, boolean isTerminate, String authInfo) {
            super();
            this.resultCode = resultCode;
            this.isTerminate = isTerminate;
            this.authInfo = authInfo;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public int getResultCode() {
            return resultCode;
        }

        public boolean isTerminate() {
            return isTerminate;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setTerminate(boolean isTerminate) {
            this.isTerminate = isTerminate;
        }

    }

}
