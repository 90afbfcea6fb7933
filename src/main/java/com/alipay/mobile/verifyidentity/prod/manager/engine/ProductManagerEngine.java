package com.alipay.mobile.verifyidentity.prod.manager.engine;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.callback.RecommendBioListener;
import com.alipay.mobile.verifyidentity.data.ProdManagerResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * The manager of the ways to verify (turning fingerprint or face verification on or off). Each
 * product is opened with the device's biometric authenticator, which this program does not reach
 * (see AuthenticatorManager): an action ends at once as failed ("2003"), and no product is
 * recommended after a login.
 */
public class ProductManagerEngine {

    private static final String TAG = "ProductManagerEngine";
    /** The code of an action that could not be carried out. */
    private static final String CODE_FAILED = "2003";
    private static ProductManagerEngine instance;

    public static synchronized ProductManagerEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ProductManagerEngine();
        }
        return instance;
    }

    public void startProdManagerByToken(String flowTrace, String productId, String productType, Bundle context,
                                        ProdManagerListener listener) {
        String action = context == null ? null : context.getString("action");
        VerifyLogCat.i(TAG, "startProdManagerByToken " + productId + " action " + action + ": no authenticator");
        if (listener != null) {
            listener.onResult(action, new ProdManagerResult(CODE_FAILED));
        }
    }

    /** Starts an action (open, close, query the status ...) of a product (BIC, BIS ...) by its token. */
    public void startProduct(String token, String productCode, String action, Bundle extInfo, ProdManagerListener listener) {
        VerifyLogCat.i(TAG, "startProduct " + productCode + " action " + action + ": no authenticator");
        if (listener != null) {
            listener.onResult(action, new ProdManagerResult(CODE_FAILED));
        }
    }

    public void recommendEnableBio(String logonId, Bundle currentLogonData, RecommendBioListener listener) {
        VerifyLogCat.i(TAG, "recommendEnableBio: no authenticator, nothing to recommend");
    }
}
