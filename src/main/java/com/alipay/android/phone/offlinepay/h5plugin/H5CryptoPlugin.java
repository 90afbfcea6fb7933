/*
 * Exposes native signing, signature verification and digest routines to H5 pages as bridge
 * actions. onPrepare registers ten action names. handleEvent sends each event, by its action name,
 * to a private helper. The helper reads hex strings and key material from the event params, calls
 * the matching CryptoJNI function under a lock on the class, and parses the returned JSON text as
 * the bridge reply. Bad params, unknown actions and exceptions are answered with resultCode -1001
 * and a message.
 */
package com.alipay.android.phone.offlinepay.h5plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.exception.IllegalParameterException;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.offlinepay.usersslwrapper.CryptoJNI;

public class H5CryptoPlugin extends H5SimplePlugin {

    public static final String TAG = "H5CryptoPlugin";

    /**
     * Each action name must appear both in onPrepare's registration and in handleEvent's dispatch
     * chain to be reachable.
     */
    public static final String ACTION_CRYPTO_SM2_SIGN = "crypto.sm2Sign";
    public static final String ACTION_CRYPTO_SM2_VERIFY = "crypto.sm2Verify";
    public static final String ACTION_CRYPTO_ECDSA_SIGN = "crypto.ecdsaSign";
    public static final String ACTION_CRYPTO_ECDSA_VERIFY = "crypto.ecdsaVerify";
    public static final String ACTION_CRYPTO_SM3_DIGEST = "crypto.sm3Digest";
    public static final String ACTION_CRYPTO_SM3_VERIFY = "crypto.sm3Verify";
    public static final String ACTION_CRYPTO_SHA1_DIGEST = "crypto.sha1Digest";
    public static final String ACTION_CRYPTO_SHA1_VERIFY = "crypto.sha1Verify";
    public static final String ACTION_CRYPTO_SHA256_DIGEST = "crypto.sha256Digest";
    public static final String ACTION_CRYPTO_SHA256_VERIFY = "crypto.sha256Verify";

    /**
     * Reply keys that handleEvent sets only on its error paths; successful replies are whatever
     * JSON the native call returned.
     */
    public static final String PARAM_RESULT_CODE = "resultCode";
    public static final String PARAM_RESULT_MSG = "resultMsg";
    /**
     * Request keys read from the event params; values are passed through without format checks.
     */
    public static final String PARAM_PRIVATE_KEY = "privateKey";
    public static final String PARAM_PUBLIC_KEY = "publicKey";
    public static final String PARAM_SIGN_MODE = "signMode";
    public static final String PARAM_HEX_DATA = "hexData";
    public static final String PARAM_HEX_SIGN_DATA = "hexSignData";
    public static final String PARAM_HEX_DIGEST_DATA = "hexDigestData";
    public static final String PARAM_ECC_NAME = "eccName";

    /**
     * Sent as resultCode by every error reply built in this class.
     */
    public static final long ERR_EXCEPTION = -1001L;

    /**
     * Only signMode is checked. Its absence throws IllegalParameterException, which handleEvent
     * turns into the "illegal param" reply. A missing hexData or privateKey reaches the native
     * call as null, since fastjson's getString returns null for absent keys.
     */
    private JSONObject sm2Sign(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String privateKey = params.getString(PARAM_PRIVATE_KEY);
        Integer signMode = params.getInteger(PARAM_SIGN_MODE);
        if (signMode == null) {
            throw new IllegalParameterException("signMode is null.");
        }

        String resultStr = null;
        // Every helper locks the same class object, so native crypto calls from all instances and
        // threads run one at a time.
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sm2Sign(hexData, privateKey, signMode);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Same signMode rule as sm2Sign; the data, signature and public key are passed on unchecked.
     */
    private JSONObject sm2Verify(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String hexSignData = params.getString(PARAM_HEX_SIGN_DATA);
        String publicKey = params.getString(PARAM_PUBLIC_KEY);
        Integer signMode = params.getInteger(PARAM_SIGN_MODE);
        if (signMode == null) {
            throw new IllegalParameterException("signMode is null.");
        }

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sm2Verify(hexData, hexSignData, publicKey, signMode);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * The curve name is passed through as given, with no default when absent.
     */
    private JSONObject ecdsaSign(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String privateKey = params.getString(PARAM_PRIVATE_KEY);
        String eccName = params.getString(PARAM_ECC_NAME);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.ecdsaSign(hexData, privateKey, eccName);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Passes the data, signature, public key and curve name to the native verify call.
     */
    private JSONObject ecdsaVerify(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String hexSignData = params.getString(PARAM_HEX_SIGN_DATA);
        String publicKey = params.getString(PARAM_PUBLIC_KEY);
        String eccName = params.getString(PARAM_ECC_NAME);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.ecdsaVerify(hexData, hexSignData, publicKey, eccName);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Digest helpers take only hexData; the native result text becomes the reply as is.
     */
    private JSONObject sm3Digest(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sm3Digest(hexData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Hands the data and the expected digest to the native call, which produces the verification
     * result.
     */
    private JSONObject sm3Verify(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String hexDigestData = params.getString(PARAM_HEX_DIGEST_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sm3Verify(hexData, hexDigestData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Same pattern as sm3Digest, using the SHA-1 native call.
     */
    private JSONObject sha1Digest(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sha1Digest(hexData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Same pattern as sm3Verify, using the SHA-1 native call.
     */
    private JSONObject sha1Verify(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String hexDigestData = params.getString(PARAM_HEX_DIGEST_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sha1Verify(hexData, hexDigestData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Same pattern as sm3Digest, using the SHA-256 native call.
     */
    private JSONObject sha256Digest(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sha256Digest(hexData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * Same pattern as sm3Verify, using the SHA-256 native call.
     */
    private JSONObject sha256Verify(JSONObject params) {
        String hexData = params.getString(PARAM_HEX_DATA);
        String hexDigestData = params.getString(PARAM_HEX_DIGEST_DATA);

        String resultStr = null;
        synchronized (H5CryptoPlugin.class) {
            resultStr = CryptoJNI.sha256Verify(hexData, hexDigestData);
        }
        JSONObject json = JSON.parseObject(resultStr);

        return json;
    }

    /**
     * The plugin holds no state of its own, so there is nothing to release.
     */
    @Override
    public void onRelease() {
    }

    /**
     * Registers the actions on the filter before passing it to the base class.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_CRYPTO_SM2_SIGN);
        filter.addAction(ACTION_CRYPTO_SM2_VERIFY);
        filter.addAction(ACTION_CRYPTO_ECDSA_SIGN);
        filter.addAction(ACTION_CRYPTO_ECDSA_VERIFY);
        filter.addAction(ACTION_CRYPTO_SM3_DIGEST);
        filter.addAction(ACTION_CRYPTO_SM3_VERIFY);
        filter.addAction(ACTION_CRYPTO_SHA1_DIGEST);
        filter.addAction(ACTION_CRYPTO_SHA1_VERIFY);
        filter.addAction(ACTION_CRYPTO_SHA256_DIGEST);
        filter.addAction(ACTION_CRYPTO_SHA256_VERIFY);

        super.onPrepare(filter);
    }

    /**
     * A null event or context is left to the base class. Every other path sends exactly one bridge
     * reply. The method returns true only after a helper's result is sent; the error paths reply
     * and still return false.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean result = false;

        if (event == null || context == null) {
            result = super.handleEvent(event, context);
            return result;
        }

        // One reply object is shared by all error paths, each filling in the code and a message.
        JSONObject responseParam = new JSONObject();
        JSONObject params = event.getParam();
        if (params == null) {
            responseParam.put(PARAM_RESULT_CODE, ERR_EXCEPTION);
            responseParam.put(PARAM_RESULT_MSG, "params is null.");
            context.sendBridgeResult(responseParam);
            return result;
        }

        JSONObject resultObj = null;
        String action = event.getAction();
        try {
            if (ACTION_CRYPTO_SM2_SIGN.equals(action)) {
                resultObj = sm2Sign(params);
            } else if (ACTION_CRYPTO_SM2_VERIFY.equals(action)) {
                resultObj = sm2Verify(params);
            } else if (ACTION_CRYPTO_ECDSA_SIGN.equals(action)) {
                resultObj = ecdsaSign(params);
            } else if (ACTION_CRYPTO_ECDSA_VERIFY.equals(action)) {
                resultObj = ecdsaVerify(params);
            } else if (ACTION_CRYPTO_SM3_DIGEST.equals(action)) {
                resultObj = sm3Digest(params);
            } else if (ACTION_CRYPTO_SM3_VERIFY.equals(action)) {
                resultObj = sm3Verify(params);
            } else if (ACTION_CRYPTO_SHA1_DIGEST.equals(action)) {
                resultObj = sha1Digest(params);
            } else if (ACTION_CRYPTO_SHA1_VERIFY.equals(action)) {
                resultObj = sha1Verify(params);
            } else if (ACTION_CRYPTO_SHA256_DIGEST.equals(action)) {
                resultObj = sha256Digest(params);
            } else if (ACTION_CRYPTO_SHA256_VERIFY.equals(action)) {
                resultObj = sha256Verify(params);
            } else {
                responseParam.put(PARAM_RESULT_CODE, ERR_EXCEPTION);
                responseParam.put(PARAM_RESULT_MSG, "invalid action.");
                context.sendBridgeResult(responseParam);
                return result;
            }
        } catch (IllegalParameterException exception) {
            responseParam.put(PARAM_RESULT_CODE, ERR_EXCEPTION);
            responseParam.put(PARAM_RESULT_MSG, "illegal param: 参数错误!");
            context.sendBridgeResult(responseParam);
            return result;
        } catch (Exception e) {
            responseParam.put(PARAM_RESULT_CODE, ERR_EXCEPTION);
            responseParam.put(PARAM_RESULT_MSG, "exception: 参数错误!");
            context.sendBridgeResult(responseParam);
            return result;
        }

        // Sends the native result object unchanged as the reply.
        context.sendBridgeResult(resultObj);
        result = true;

        return result;
    }
}
