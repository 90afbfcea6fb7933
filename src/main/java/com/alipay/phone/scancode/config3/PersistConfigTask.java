package com.alipay.phone.scancode.config3;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class PersistConfigTask implements Runnable {
   public static ChangeQuickRedirect patchRedirect;
   final String key;
   final ScanConfigBundle owner;
   final String value;

   PersistConfigTask(ScanConfigBundle owner, String key, String value) {
      this.owner = owner;
      this.key = key;
      this.value = value;
   }

   @Override
   public final void run() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         // LoadCachedConfigTask sets prefs; before that the write is dropped. apply returns
         // without waiting for the disk write.
         if(this.owner.prefs != null) {
            this.owner.prefs.edit().putString(this.key, this.value != null ? this.value : "<none>").apply();
         }
      }
   }
}
