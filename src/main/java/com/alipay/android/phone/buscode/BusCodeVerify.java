/*
 * Verifies a payment credential for a calling app on a background thread and relaunches the
 * caller's activity with SUCCESS or FAILED. verify parses the caller's JSON to choose between
 * verification by token and by verify id. It then blocks on a per-call Bundle until the identity
 * service's listener stores a result. Any exception along the way still relaunches the caller,
 * with FAILED and null ids.
 */
package com.alipay.android.phone.buscode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.model.VerifyBizData;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付凭证验证
 */
public class BusCodeVerify {

    /**
     * Starts the caller's named activity with insideFlag, the result code, the two ids and the
     * caller's insPassBack so it can match the reply.
     */
    private void notifyVerifyFinish(Context context, String insPkg, String insAction, String result,
                                    String bizId, String verifyId, String insPassBack) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(insPkg, insAction);

        Bundle bundle = new Bundle();
        bundle.putBoolean("insideFlag", true);
        bundle.putString("resultCode", result);
        bundle.putString("bizId", bizId);
        bundle.putString("verifyId", verifyId);
        bundle.putString("insPassBack", insPassBack);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Missing keys become empty strings through optString; an empty or malformed string throws
     * JSONException, which verify turns into FAILED.
     */
    private VerifyBizData parseInsBizData(String insBizData) throws JSONException {
        JSONObject jsonObject = new JSONObject(insBizData);
        VerifyBizData bizData = new VerifyBizData();
        bizData.initBizId = jsonObject.optString("bizId");
        bizData.initVerifyId = jsonObject.optString("verifyId");
        bizData.verifyMode = jsonObject.optString("verifyMode");
        return bizData;
    }

    /**
     * Starts verification with the given token and blocks until the listener stores a result in
     * this call's own Bundle.
     */
    private String startIdentityByToken(String identityToken) {
        final Bundle bundle = new Bundle();
        VerifyIdentityService identityService =
            (VerifyIdentityService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(VerifyIdentityService.class.getName());
        // The listener may fire on another thread; it writes through putVerifyResult, which
        // synchronizes on the same Bundle that the await holds.
        identityService.startVerifyByToken(identityToken, null, null, new VerifyIdentityListener() {
            @Override
            public void onVerifyResult(String bizId, String identityToken,
                                       VerifyIdentityResult verifyIdentityResult) {
                LoggerFactory.getTraceLogger().info("buscode", verifyIdentityResult.getCode());
                putVerifyResult(bundle, verifyIdentityResult);
            }
        });
        return awaitVerifyResult(bundle);
    }

    /**
     * Same waiting scheme as the token path, but starts verification by verify id.
     */
    private String startIdentityVerify(String verifyId) {
        final Bundle bundle = new Bundle();
        VerifyIdentityService identityService =
            (VerifyIdentityService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(VerifyIdentityService.class.getName());
        identityService.startVerifyByVerifyId(verifyId, null, null, null, new VIListenerByVerifyId() {

            @Override
            public void onVerifyResult(String bizId, String verifyIdValue, String extraValue,
                                       VerifyIdentityResult verifyIdentityResult) {
                LoggerFactory.getTraceLogger().info("buscode", verifyIdentityResult.getCode());

                putVerifyResult(bundle, verifyIdentityResult);
            }
        });
        return awaitVerifyResult(bundle);
    }

    /** Stores SUCCESS for code 1000, else FAILED, and wakes the thread waiting on this call's bundle. */
    private static void putVerifyResult(Bundle bundle, VerifyIdentityResult verifyIdentityResult) {
        synchronized (bundle) {
            if ("1000".equals(verifyIdentityResult.getCode())) {
                bundle.putString("result", "SUCCESS");
            } else {
                bundle.putString("result", "FAILED");
            }
            bundle.notifyAll();
        }
    }

    /**
     * Checks the result before each wait, so a listener that fired before this call does not leave
     * the thread blocked, and a spurious wake-up just waits again.
     */
    private static String awaitVerifyResult(Bundle bundle) {
        synchronized (bundle) {
            try {
                while (bundle.getString("result") == null) {
                    bundle.wait();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().print("buscode", e);
            }
            // Null if the wait was interrupted before any result arrived; that null is then sent
            // to the caller as the result code.
            return bundle.getString("result");
        }
    }

    final void verifyAction(Context context, Bundle params) throws JSONException {
        String insBizData = params.getString("insBizData", "");
        String insPkg = params.getString("insPkg", "");
        String insAction = params.getString("insAction", "");
        String insPassBack = params.getString("insPassBack", "");

        VerifyBizData bizData = parseInsBizData(insBizData);

        // Mode "token" sends initVerifyId to the token path; any other value, including empty,
        // uses the verify-id path.
        String resultCode = TextUtils.equals(bizData.verifyMode, "token") ?
                            startIdentityByToken(bizData.initVerifyId) : startIdentityVerify(bizData.initVerifyId);

        notifyVerifyFinish(context, insPkg, insAction, resultCode, bizData.initBizId,
            bizData.initVerifyId, insPassBack);
    }

    /**
     * Entry point; runs on a TaskController thread because both verification paths block until the
     * service answers.
     */
    public void verify(final Context context, final Bundle params) {
        TaskController.run(new Runnable() {
            @Override
            public void run() {
                try {
                    verifyAction(context, params);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().print("buscode", e);
                    try {
                        // Sends FAILED with null bizId and verifyId, since parsing may not have
                        // produced them.
                        notifyVerifyFinish(context, params.getString("insPkg", ""),
                            params.getString("insAction", ""), "FAILED", null, null,
                            params.getString("insPassBack", ""));
                    } catch (Exception notifyError) {
                        LoggerFactory.getTraceLogger().print("buscode", notifyError);
                    }
                }
            }
        });
    }
}
