/*
 * Carries one received sync message from a TMLifeMsgSyncCallbackImpl onto an executor thread,
 * where run logs it and passes it to the TMLifeSyncManager singleton's handleSyncMessage.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

class HandleSyncMessageRunnable
  implements Runnable
{
  final TMLifeMsgSyncCallbackImpl callback;
  final SyncMessage syncMessage;

  HandleSyncMessageRunnable(TMLifeMsgSyncCallbackImpl callback, SyncMessage syncMessage)
  {
    this.callback = callback;
    this.syncMessage = syncMessage;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public void run()
  {
    LogUtilChat.d("chatSDK_TMLifeMsgSyncCallbackImpl", "onReceiveMessage:  [ TMLifeMsgSyncCallbackImpl ] [ syncMessage=" + this.syncMessage + " ]");
    // The message is handled here on the pool thread rather than inside the sync callback.
    TMLifeSyncManager.getInstance().handleSyncMessage(this.syncMessage);
  }
}
