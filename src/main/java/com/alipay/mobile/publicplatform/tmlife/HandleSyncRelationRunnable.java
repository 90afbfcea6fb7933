/*
 * Carries one received sync message from a TMLifeRelationSyncCallbackImpl onto an executor thread,
 * where run logs it and passes it to the TMLifeSyncManager singleton's handleSyncRelation.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

class HandleSyncRelationRunnable
  implements Runnable
{
  final TMLifeRelationSyncCallbackImpl callback;
  final SyncMessage syncMessage;

  HandleSyncRelationRunnable(TMLifeRelationSyncCallbackImpl callback, SyncMessage syncMessage)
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
    LogUtilChat.d("chatSDK_TMLifeRelationSyncCallbackImpl", "onReceiveMessage:  [ TMLifeRelationSyncCallbackImpl ] [ syncMessage=" + this.syncMessage + " ]");
    // Relation messages take this path rather than handleSyncMessage, though both reach the same
    // manager instance.
    TMLifeSyncManager.getInstance().handleSyncRelation(this.syncMessage);
  }
}
