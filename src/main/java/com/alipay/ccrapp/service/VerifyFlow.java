package com.alipay.ccrapp.service;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/**
 * Verifies the user (verify identity service, by scene and business id) before a deduct change
 * is sent. The callback is told the verify id of a passed verification ("1000"); any other end
 * is a cancel.
 */
public final class VerifyFlow {

    public interface VerifyCallback {
        void onVerified(String verifyId);

        void onCancel();
    }

    private VerifyFlow() {
    }

    public static void startVerify(String sceneId, String bizId, final VerifyCallback callback) {
        VerifyIdentityService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(VerifyIdentityService.class.getName());
        if (service == null) {
            callback.onCancel();
            return;
        }
        service.fastVerifyWithInitRequest("", sceneId, bizId, null, null, new VIListenerByVerifyId() {
            @Override
            public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult result) {
                if (result != null && "1000".equals(result.getCode())) {
                    callback.onVerified(verifyId);
                } else {
                    callback.onCancel();
                }
            }
        }, "ccr");
    }
}
