package com.alipay.phone.scancode.config3;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.config.BaseConfigBundle;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.phone.scancode.executor2.LowBlockConfigExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScanConfigBundle extends BaseConfigBundle {
   public static ChangeQuickRedirect patchRedirect;
   /**
    * The task classes read and write this directly from the worker thread, while caller threads
    * read it at the same time, hence the concurrent map.
    */
   Map cache = new ConcurrentHashMap();
   private LowBlockConfigExecutor executor = new LowBlockConfigExecutor();
   /**
    * Null until LoadCachedConfigTask runs; volatile so caller threads see the store once the
    * worker sets it.
    */
   volatile SharedPreferences prefs;

   public ScanConfigBundle(ConfigService configService) {
      super(configService);
      // Only the initial load is queued here; until it has run, syncGetConfig finds no store and
      // returns null.
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "asyncLoadAndMergeConfigs()", new Class[0], Void.TYPE).isSupported) {
         this.executor.execute(new LoadCachedConfigTask(this));
      }
   }

   // Id of the logged-in user, or null when no user info is available.
   String getCurUserId() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCurUserId()", new Class[0], String.class);
      String userId;
      if(proxyResult.isSupported) {
         userId = (String)proxyResult.result;
      } else {
         // Looked up on each call; a missing AuthService or missing UserInfo both yield a null id.
         AuthService authService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
         if(authService == null) {
            userId = null;
         } else {
            UserInfo userInfo = authService.getUserInfo();
            userId = userInfo == null ? null : userInfo.getUserId();
         }
      }

      return userId;
   }

   @Override
   public final void cleanup() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cleanup()", new Class[0], Void.TYPE).isSupported) {
         // After the cache is cleared, getCacheConfig returns null. Once the executor is closed,
         // any later task submission only logs an error.
         this.cache.clear();
         this.executor.close();
      }
   }

   @Override
   public final String getCacheConfig(String key) {
      String missing = null;
      boolean absent = false;
      String value = null;
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "getCacheConfig(java.lang.String)", new Class[]{String.class}, String.class);
      if(proxyResult.isSupported) {
         value = (String)proxyResult.result;
      } else if(this.cache == null) {
         value = missing;
      } else {
         String cached = (String)this.cache.get(key);
         // Every read, hit or miss, queues a refresh, so a later read of the same key may see a
         // newer value while this read returns the old one.
         this.executor.execute(new PrefetchTask(this, key));
         if(cached == null) {
            absent = true;
         }

         if(absent) {
            value = missing;
         } else {
            value = cached;
         }

         // "<none>" marks a key known to have no value
         if(TextUtils.equals(value, "<none>")) {
            value = missing;
         }
      }

      return value;
   }

   @Override
   public final String getConfig(String key) {
      String value;
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
      if(proxyResult.isSupported) {
         value = (String)proxyResult.result;
      } else {
         // Passes a null ResultCode; the two-argument overload does not use it.
         value = this.getConfig(key, null);
      }

      return value;
   }

   @Override
   public final String getConfig(String key, ResultCode resultCode) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, resultCode}, this, patchRedirect, false, "getConfig(java.lang.String,com.alipay.android.phone.config.BaseConfigBundle$ResultCode)", new Class[]{String.class, ResultCode.class}, String.class);
      String value;
      if(proxyResult.isSupported) {
         value = (String)proxyResult.result;
      } else {
         // Blocks on the config service on the calling thread, unlike getCacheConfig and
         // syncGetConfig.
         value = this.syncGetWalletConfigValue(key);
         Logger.d("ScanConfig", "getConfig: key = " + key + "objValue = " + value);
      }

      return value;
   }

   /**
    * Does nothing; entries are refreshed per key by the read paths instead.
    */
   @Override
   public final void updateBundleConfigs() {
   }

   @Override
   public final void updateConfig(String key, String value) {
      if(!PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "updateConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
         // Applied on the worker thread, so the write lands after every task queued before it.
         this.executor.execute(new UpdateConfigTask(this, key, value));
      }
   }

   @Override
   public final String syncGetConfig(String key) {
      String value = null;
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "syncGetConfig(java.lang.String)", new Class[]{String.class}, String.class);
      if(proxyResult.isSupported) {
         value = (String)proxyResult.result;
      } else {
         String stored;
         if(this.prefs != null) {
            stored = this.prefs.getString(key, null);
         } else {
            stored = null;
         }

         if(!TextUtils.equals(stored, "<none>")) {
            value = stored;
         }

         // The refresh is queued after the read, so it affects only later calls.
         this.executor.execute(new SyncFetchTask(this, key));
      }

      return value;
   }

   @Override
   public final String syncGetWalletConfigValue(String key) {
      String value = null;
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "syncGetWalletConfigValue(java.lang.String)", new Class[]{String.class}, String.class);
      if(proxyResult.isSupported) {
         value = (String)proxyResult.result;
      } else if(key.startsWith("___")) {
         value = null;
      } else {
         try {
            if(this.mConfigService != null) {
               value = this.mConfigService.getConfig(key);
               // The store write is queued on the worker; when this method already runs there
               // (PrefetchTask, SyncFetchTask), it waits behind the current task.
               this.executor.execute(new PersistConfigTask(this, key, value));
               // A non-null value is cached unless the addKeyValueInCache proxy claims the call; a
               // null value removes the key, so getCacheConfig then misses.
               if(value != null && !PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "addKeyValueInCache(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                  this.cache.put(key, value);
               } else if(value == null) {
                  this.cache.remove(key);
               }
            }
         } catch (Exception e) {
            Logger.e("ScanConfig", "syncGetWalletConfigValue(): " + key, e);
            value = null;
         }
      }

      return value;
   }

   /** The config service, for this bundle's tasks (LoadCachedConfigTask, UpdateConfigTask). */
   final ConfigService configService() {
      return this.mConfigService;
   }
}
