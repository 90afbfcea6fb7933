/*
 * Handles the user-leave-hint callback by starting a new thread that runs a UserLeaveHintTask.
 */
package com.alipay.android.app.assist;

final class UserLeaveHintListener implements LoginStatusHelper.UserLeaveHintCallback {
    final LoginStatusHelper helper;

    UserLeaveHintListener(LoginStatusHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onUserLeaveHint() {
        Thread thread = new Thread(new UserLeaveHintTask(this));
        thread.start();
    }
}
