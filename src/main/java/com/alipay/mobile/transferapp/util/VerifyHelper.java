/*
 * Abstract base that starts identity verification for the verify id carried by a Verifiable and
 * routes the outcome to one of two callbacks that a subclass implements.
 */
package com.alipay.mobile.transferapp.util;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobileprod.biz.transfer.dto.Verifiable;

/**
 * Starts identity verification by verify id and reports the result.
 */
public abstract class VerifyHelper <T extends Verifiable> {

	public abstract void onVerifySuccess();

	public abstract void onVerifyFailed(String vicode);

	public final void startVerify(@NonNull T data) {
		VIListenerByVerifyId vilistener = new VIListenerByVerifyId() {
			@Override
			public void onVerifyResult(final String verifyId, final String bizType,
			                           final String s3, final VerifyIdentityResult verifyIdentityResult) {
				// Only result code "1000" counts as success. A null result or any other code goes
				// to onVerifyFailed, which receives "" as the code when the result is null.
				if (verifyIdentityResult != null && "1000".equals(verifyIdentityResult.getCode())) {
					onVerifySuccess();
				} else {
					String rcode = verifyIdentityResult == null ? "" : verifyIdentityResult.getCode();
					onVerifyFailed(rcode);
				}
			}
		};
		Bundle optionBundle = new Bundle();
		// The option value is the string "true", not a boolean.
		optionBundle.putString("showEngineError","true");
		String verifyId = data.getVerifyId();
		((VerifyIdentityService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(VerifyIdentityService.class.getName())).
				startVerifyByVerifyId(verifyId, null, null, optionBundle, vilistener);
	}
}
