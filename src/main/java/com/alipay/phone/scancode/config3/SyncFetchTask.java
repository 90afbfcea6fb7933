/*
 * syncGetConfig queues this task after answering from the store. It runs syncGetWalletConfigValue
 * for the key on the worker thread, so the service value reaches the cache and, through a
 * PersistConfigTask, the store.
 */
package com.alipay.phone.scancode.config3;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class SyncFetchTask implements Runnable {
   public static ChangeQuickRedirect patchRedirect;
   final String key;
   final ScanConfigBundle owner;

   SyncFetchTask(ScanConfigBundle owner, String key) {
      this.owner = owner;
      this.key = key;
   }

   @Override
   public final void run() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         this.owner.syncGetWalletConfigValue(this.key);
      }
   }
}
