/*
 * Wraps one sync command received by a TMLifeMsgSyncCallbackImpl so it can run on an executor; run
 * only writes the command to the debug log.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;

class LogMessageCommandRunnable
  implements Runnable
{
  final TMLifeMsgSyncCallbackImpl callback;
  final SyncCommand syncCommand;

  LogMessageCommandRunnable(TMLifeMsgSyncCallbackImpl callback, SyncCommand syncCommand)
  {
    this.callback = callback;
    this.syncCommand = syncCommand;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public void run()
  {
    // String concatenation prints "null" if the command is null.
    LogUtilChat.d("chatSDK_TMLifeMsgSyncCallbackImpl", "onReceiveCommand:  [ TMLifeMsgSyncCallbackImpl ] [ syncCommand=" + this.syncCommand + " ]");
  }
}
