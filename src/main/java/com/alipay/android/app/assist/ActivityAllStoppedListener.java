/*
 * Handles the all-stopped callback by running an ActivityAllStoppedTask on a newly started thread,
 * so the caller's thread never waits out its pause.
 */
package com.alipay.android.app.assist;

final class ActivityAllStoppedListener implements
        LoginStatusHelper.ActivityAllStoppedCallback {

   final LoginStatusHelper helper;

   ActivityAllStoppedListener(LoginStatusHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void onActivityAllStopped() {
      Thread thread = new Thread(new ActivityAllStoppedTask(this));
      thread.start();
   }
}
