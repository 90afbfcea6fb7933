/*
 * Runs once on the bundle's single worker thread. It opens the per-user preferences store, copies
 * every stored entry into the bundle's in-memory cache, then compares each stored value with the
 * live config service and rewrites the ones that differ. It is the first task the bundle submits,
 * so later tasks on the same thread already see prefs set.
 */
package com.alipay.phone.scancode.config3;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Iterator;
import java.util.Map;

public final class LoadCachedConfigTask implements Runnable {
   public static ChangeQuickRedirect patchRedirect;
   final ScanConfigBundle owner;

   LoadCachedConfigTask(ScanConfigBundle owner) {
      this.owner = owner;
   }

   // Loads the per-user persisted configs and refreshes entries that differ from the config service.
   @Override
   public final void run() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         boolean changed = false;
         String userId = this.owner.getCurUserId();
         // The store name embeds the user id, so each account keeps its own file; a null id gives
         // a name ending in "null". Mode 0 is private mode.
         this.owner.prefs = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("LowBlockingConfigs-" + userId, 0);
         Map stored = this.owner.prefs.getAll();
         this.owner.cache.putAll(stored);
         if(stored != null && stored.size() > 0) {
            SharedPreferences.Editor editor = this.owner.prefs.edit();
            Iterator keys = stored.keySet().iterator();

            while(keys.hasNext()) {
               String key = (String)keys.next();
               String current = this.owner.configService().getConfig(key);
               String storedValue = (String)stored.get(key);
               if(!TextUtils.equals(current, storedValue) && (current != null || !TextUtils.equals(storedValue, "<none>"))) {
                  changed = true;
                  if(current == null) {
                     // This matches syncGetWalletConfigValue, which returns null for "___" keys
                     // without asking the service.
                     if(!key.startsWith("___")) {
                        editor.putString(key, "<none>");
                        // Only entries still in the cache are overwritten, so a key removed
                        // meanwhile by syncGetWalletConfigValue stays absent.
                        if(this.owner.cache.containsKey(key)) {
                           this.owner.cache.put(key, "<none>");
                        }
                     }
                  } else {
                     editor.putString(key, current);
                     if(this.owner.cache.containsKey(key)) {
                        this.owner.cache.put(key, current);
                     }
                  }
               }
            }

            // commit writes synchronously on this worker thread, and only once after all edits;
            // with no change nothing is written.
            if(changed) {
               editor.commit();
            }
         }

      }
   }
}
