/*
 * Runs a fingerprint check on a translucent screen and reports the outcome to the gesture service.
 * onCreate builds a verifier whose options hide the gesture fallback when the singleAuth extra is
 * set. It then starts authentication with two callbacks that each hold this activity. Success from
 * onValidateSuccess, and failure from cancel or back, all end in handleVerifyResult, which records
 * the result, finishes the screen and closes the app. The verifier is stopped in onStop and
 * released in onDestroy.
 */
package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintVerifier;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(resName = "activity_translucent")
public class FingerPrintVerifyActivity extends BaseGestureActivity {

    private FingerPrintVerifier verifier;
    private final String tag = "FingerPrintVerifyActivity";
    boolean verified = false;
    private boolean singleAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, so the gesture fallback is offered unless
        // the caller asks for a single authentication.
        singleAuth = getIntent().getBooleanExtra("singleAuth", false);

        Bundle options = new Bundle();
        options.putBoolean("showVerifyGesture", !singleAuth);// singleAuth时不显示验证手势

        // Created before authenticate so the callbacks and the lifecycle methods below all share
        // this one verifier.
        verifier = FingerPrintVerifier.create(this, options);
        LoggerFactory.getTraceLogger().info(tag, "startFingerPrintVerify");
        BehaviorTracker.log("UC-ZW-180206-05", "authenticate", null, null, null);
        verifier.authenticate(new FingerPrintAuthenticateCallback(this),
                new FingerPrintVerifyCallback(this));
    }

    final void handleVerifyResult(boolean success) {
        LoggerFactory.getTraceLogger().info(tag, "handleVerifyResult result=" + success);
        if (success){
            // Only a success clears the shared flag; a failure leaves any pending gesture
            // requirement in place.
            GestureDataCenter.getInstance().setNeedVerifyGesture(false);
        }
        // The service is told the result before finish() and finishApp run, so it hears the
        // outcome before the screen and app close.
        gestureService.verifyCallBack(success);
        finish();
        // Closes the hosting app by its own id after this screen has been finished.
        mMicroApplicationContext.finishApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    // Restarts the app so the next verification step can take over
    void jumpNextVerification() {
        LoggerFactory.getTraceLogger().info(tag, "jump next verification");
        mMicroApplicationContext.startApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    @Override
    protected final void onValidateLoginPwdFail(ResultBean resultBean, boolean shareData) {
        super.onValidateLoginPwdFail(resultBean, shareData);
        // Shows the failure message with a single confirm button; the listener keeps the result
        // and shareData so they can be handled after the user taps it.
        alert(null, resultBean.getMessage(), getResources().getString(R.string.gesture_Ensure),  new ResultBeanAlertListener(this, resultBean, shareData), null, null);
    }
    @Override
    protected final void onValidateSixPwdFail(MobileSecurityResult result, boolean shareData) {
        super.onValidateSixPwdFail(result, shareData);
        alert(null, result.getMessage(), getResources().getString(R.string.gesture_Ensure),  new ResultAlertListener(this, result, shareData), null, null);
    }

    @Override
    protected final void onValidateCancel() {
        super.onValidateCancel();
        // A cancel is reported as a failed verification.
        handleVerifyResult(false);
    }

    @Override
    protected final void onValidateSuccess(boolean trueScenes, boolean shareData) {
        super.onValidateSuccess(trueScenes, shareData);
        LoggerFactory.getTraceLogger().info(tag, "onValidateSuccess");
        // Cancelled first so the fingerprint prompt stops once another method has already
        // succeeded.
        verifier.cancel();
        handleVerifyResult(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the translucent screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back both leaves the screen and reports a failed verification.
        handleVerifyResult(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release takes the activity and pairs with the create call made in onCreate.
        verifier.release(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the check whenever the screen leaves view; onDestroy later frees the verifier.
        verifier.stop();
    }
}
