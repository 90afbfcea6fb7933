/*
 * Handles the dialog's cancel button: queues an unlocker cancel, sends onCancel to cancelAction
 * and clears it, then reports failure for registration or authentication according to isRegister
 * and logs a user cancel.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class FingerprintCancelListener implements View.OnClickListener {

	final FingerprintServiceImpl owner;
	final boolean isRegister;
	
	FingerprintCancelListener(FingerprintServiceImpl fingerprintServiceImpl,
			boolean flag) {
		owner = fingerprintServiceImpl;
		isRegister = flag;
	}

	@Override
	public final void onClick(View view) {
		LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "fingerprint dialog cancel onclick");
		FingerprintServiceImpl.executeTask(new CancelFingerprintTask(this));
		if(owner.cancelAction!=null){
       		owner.cancelAction.onCancel();
       		owner.cancelAction = null;
       	}
        // Failure is reported whether or not cancelAction was set, so callers without a cancel
        // listener still receive a result.
        if (isRegister) {
            owner.callbackRegisterResult(false);
        } else {
            owner.callbackAuthenticateResult(false);
        }

        if (isRegister) {
            com.alipay.mobile.security.gesture.behavior.BehaviorTracker.logBehavior(
                    "UC-ZW-180206-10", "register", "userCanel", "0", owner.traceId);
        } else {
            com.alipay.mobile.security.gesture.behavior.BehaviorTracker.logBehavior(
                    "UC-ZW-180206-11", "authenticate", "userCanel", "0", owner.traceId);
        }
	}
}
