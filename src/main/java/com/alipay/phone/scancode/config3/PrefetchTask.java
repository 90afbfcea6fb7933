/*
 * Refreshes one key in the background by calling syncGetWalletConfigValue on the bundle's worker
 * thread, which fetches from the config service, updates the cache and queues a PersistConfigTask;
 * getCacheConfig submits one on every read.
 */
package com.alipay.phone.scancode.config3;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class PrefetchTask implements Runnable {
   public static ChangeQuickRedirect patchRedirect;
   final String key;
   final ScanConfigBundle owner;

   PrefetchTask(ScanConfigBundle owner, String key) {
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
