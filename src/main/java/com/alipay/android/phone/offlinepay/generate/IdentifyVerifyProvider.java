/*
 * Runs an identity verification for a card and reports the outcome in a Bundle. The public verify
 * checks cardType and cardNo, then asks the scard center RPC to start a verification. It launches
 * VerifyIdentityService with the returned verifyId and blocks the calling thread until the
 * callback answers or 60 seconds pass. It then submits through the same RPC. After a successful
 * submit, the stored card's mg times are reset. Every outcome sets resultCode to SUCCESS or
 * FAILED; a failure also carries an indicator string, which may be null.
 */
package com.alipay.android.phone.offlinepay.generate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.rpc.ScardCenterRes;
import com.alipay.android.phone.offlinepay.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.android.phone.offlinepay.storage.UnifyCardDataStorage;
import com.alipay.android.phone.offlinepay.util.RandamUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public class IdentifyVerifyProvider {

    public static final String TAG = "offlinecode.unify";
    /**
     * Each verify call overwrites these with the init response's ids and reads them back for the
     * submit step.
     */
    private String                        initVerifyId;
    private String                        initBizId;

    public static final String            VALUE_FAILED           = "FAILED";

    public static final String            VALUE_SUCCESS          = "SUCCESS";

    public static final String            ERROR_CODE_PARAMS_ILLEGAL   = "PARAMS_ILLEGAL";
    public static final String            ERROR_CODE_VERIFY_FAILED    = "VERIFY_FAILED";
    public static final String            RES_RESULT_CODE  = "resultCode";
    public static final String            RES_INDICATOR    = "indicator";

    public Bundle verify(Context context, OfflinepayIdentityVerifyRequest request) {

        // Missing card fields fail at once with a PARAMS_ILLEGAL indicator, and no RPC is made.
        if (TextUtils.isEmpty(request.getCardType()) || TextUtils.isEmpty(request.getCardNo())) {
            return buildFailedResult(VALUE_FAILED, buildIndicator(ERROR_CODE_PARAMS_ILLEGAL, "参数非法"));
        }
        UnifyCardIdentify cardIdentify = new UnifyCardIdentify(request.getCardType(),
            request.getCardNo());
        // Any Throwable from the flow ends as FAILED with a null indicator. This includes the
        // TimeoutException raised after the 60-second wait.
        try {
            return verify(context, cardIdentify,request.getSource());
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }

        return buildFailedResult(VALUE_FAILED, null);
    }

    private Bundle verify(Context context, UnifyCardIdentify cardIdentify,String source) {

        ScardCenterRpcProvider providerRes = new ScardCenterRpcProvider();
        // The init call sends a fresh random UUID, false and no verifyId. The submit call below
        // reuses this response's bizId and verifyId with true.
        ScardCenterRes initRes = providerRes.verifyRequest(context, RandamUtil.getUUID(), false,
            null, source);

        if (TextUtils.equals(initRes.code, "SUCCESS")) {
            // 获取bizId及verifyId
            initBizId = initRes.getJSONResult().optString("bizId", "");
            initVerifyId = initRes.getJSONResult().optString("verifyId",
                "");

            // 唤起蚂蚁验证
            VerifyResult verifyResult = jumpAlipayVerify(initBizId, initVerifyId);
            if (verifyResult.success) {

                ScardCenterRes submitRes = providerRes.verifyRequest(context, initBizId, true,
                    initVerifyId, source);
                if (TextUtils.equals(submitRes.code, "SUCCESS")) {
                    // The reset runs before the success result is built. Its own failures are
                    // swallowed, so they cannot turn a successful verification into FAILED.
                    resetCardMgTimes(context, cardIdentify);
                    return buildSuccessResult(VALUE_SUCCESS);
                } else {
                    LogUtils.error(TAG, "scardcenter submit failed!");
                    // A failed submit passes the server's indicator through, while a failed
                    // identity check returns a null indicator.
                    return buildFailedResult(VALUE_FAILED, submitRes.getIndicator());
                }

            } else {
                LogUtils.error(TAG, "start verify failed!");
                return buildFailedResult(VALUE_FAILED, null);
            }
        } else {
            LogUtils.error(TAG, "scardcenter init failed!");
            return buildFailedResult(VALUE_FAILED, initRes.getIndicator());
        }
    }

    /**
     * 在验证成功之后重置验证失败的次数
     * 
     * @param context
     * @param cardIdentify
     */
    private void resetCardMgTimes(Context context, UnifyCardIdentify cardIdentify) {
        try {
            UnifyCardDataStorage storage = new UnifyCardDataStorage();
            UnifyCardData cardData = storage.getCardData(context, cardIdentify);
            // Nothing is saved when no card is stored for this identity.
            if (cardData != null) {
                cardData.resetMgTimes();
                storage.saveCardData(context, cardData);
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }

    private String buildIndicator(String errorCode, String errorMsg) {
        ErrorIndicator indicator = new ErrorIndicator(errorCode, errorMsg);
        return indicator.serializeJSON(true).toString();
    }

    private Bundle buildSuccessResult(String code) {
        Bundle result = new Bundle();
        result.putString(RES_RESULT_CODE, code);
        return result;
    }

    private Bundle buildFailedResult(String code, String indicator) {
        Bundle result = new Bundle();
        result.putString(RES_RESULT_CODE, code);
        result.putString(RES_INDICATOR, indicator);
        return result;
    }

    /**
     * 跳转进入蚂蚁验证
     * 
     * @param bizId
     * @param verifyId
     */
    private VerifyResult jumpAlipayVerify(String bizId, String verifyId) {
        boolean jumpVerifyResult = startIdentityVerify(verifyId);
        VerifyResult result = new VerifyResult();
        result.bizId = bizId;
        result.success = jumpVerifyResult;
        return result;
    }

    /**
     * 调用uveid
     * 
     * @param verifyId
     * @return
     */
    private boolean startIdentityVerify(String verifyId) {

        // A new lock per call pairs this thread's wait with the listener's notifyAll, and the
        // Bundle carries the result between the two threads.
        final Object VERIFY_LOCK = new Object();

        VerifyIdentityService verifyService = (VerifyIdentityService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(VerifyIdentityService.class.getName());

        final Bundle verityResult = new Bundle();

        verifyService.startVerifyByVerifyId(verifyId, null, null, null,
            new VIListenerByVerifyId() {

                @Override
                public void onVerifyResult(String bizId, String verifyId, String actionVerify,
                                           VerifyIdentityResult result) {
                    LogUtils.info(TAG, result.getCode());
                    synchronized (VERIFY_LOCK) {
                        // Only this exact code counts as success; any other code is stored as
                        // FAILED.
                        if ("1000".equals(result.getCode())) {
                            verityResult.putString("result", VALUE_SUCCESS);
                        } else {
                            verityResult.putString("result", VALUE_FAILED);
                        }
                        VERIFY_LOCK.notifyAll();
                    }
                }
            });

        long startTime = System.currentTimeMillis();
        synchronized (VERIFY_LOCK) {
            try {
                // The result is checked under the lock before waiting. A callback that already ran
                // is therefore not missed, and no wait happens.
                if (verityResult.getString("result") == null) {
                    VERIFY_LOCK.wait(60 * 1000);
                }
            } catch (Throwable e) {
                LogUtils.error(TAG, e);
            }
        }
        // Elapsed time above 59,000 ms counts as a timeout and is thrown. A callback after 20 s
        // returns normally, but a result that arrives at 59.5 s is still discarded by the throw.
        if ((System.currentTimeMillis() - startTime) > (60 * 1000 - 1000)) {
            throw sneakyThrow(new TimeoutException());
        }
        // If the wait ended with no result stored, getString returns null and this returns false.
        return TextUtils.equals(verityResult.getString("result"), VALUE_SUCCESS);
    }

    /**
     * 不声明受检异常直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Pairs the bizId with the verification outcome. jumpAlipayVerify fills both fields, and
     * verify reads only success.
     */
    public class VerifyResult {
        public String  bizId;
        public boolean success;
    }

    /**
     * A checked exception type, which is why it is raised through sneakyThrow.
     */
    public class TimeoutException extends Exception {
    }

}
