/*
 * Translates events from the pattern check view into GestureActivity actions: switching account,
 * handling error limits, authenticating in gesture mode on a correct pattern, opening gesture
 * management, showing the forgot-gesture dialog or going back to main. Each case returns right
 * after its action, and events not listed are ignored.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.security.gesture.component.AlipayPattern;
import com.alipay.mobile.security.gesture.component.CheckViewEventListener;

final class GestureViewEventHandler implements CheckViewEventListener {
    final GestureActivity activity;

    GestureViewEventHandler(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckViewEvent(AlipayPattern.CheckViewEvent event) {
        switch (event) {
            case SWITCHACCOUNT:
                GestureActivity.switchAccount(this.activity);
                return;
            case CHECKERROROVER:
                GestureActivity.checkErrorOver(this.activity);
                return;
            // ERROROVERCLICKED, MANAGEPASSWORD and FORGETPASSWORD all clear the view's has-gesture
            // flag before calling into the activity; keep that order when adding similar cases.
            case ERROROVERCLICKED:
                this.activity.gestureView.setHasGestureView(false);
                GestureActivity.errorOverClicked(this.activity);
                return;
            // Only a correct pattern reaches authenticate; no other event authenticates.
            case PATTERNISRIGHT:
                this.activity.authenticate(AuthenticateMode.GESTURE);
                return;
            case MANAGEPASSWORD:
                GestureActivity.logEvent("UC-GESTURE-170607-12", "gvmanagegesture", this.activity.userId, this.activity.account);
                this.activity.gestureView.setHasGestureView(false);
                this.activity.startAppReflectively(this.activity.mApp.getAppId(), "20000169", null);
                return;
            case FORGETPASSWORD:
                this.activity.gestureView.setHasGestureView(false);
                this.activity.showForgotGestureDialog(this.activity.userId, this.activity.account);
                return;
            case BACKTOMAIN:
                this.activity.backToMain();
                return;
            default:
                return;
        }
    }
}
