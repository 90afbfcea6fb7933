package com.alipay.android.phone.discovery.envelope;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

import java.util.HashMap;

public class EnvelopeTracker {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static EnvelopeTracker instance;

   private EnvelopeTracker() {
   }

   /**
    * Synchronized lazy singleton: concurrent first calls still create only one instance.
    */
   public static synchronized EnvelopeTracker getInstance2() {
      PatchProxyResult retProxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], EnvelopeTracker.class);
      if (retProxy.isSupported) {
         return (EnvelopeTracker)retProxy.result;
      }
      else {

         if(instance == null) {
            instance = new EnvelopeTracker();
         }

         return instance;
      }
   }

   /**
    * Static so the tracker can be passed as the receiver for the proxy call. A null title is
    * stored as-is in the map.
    */
   static void logClicked(EnvelopeTracker tracker, String title) {
      if(!PatchProxy.proxy(new Object[]{title}, tracker, changeQuickRedirect, false, "logClicked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
         HashMap<String, String> map = new HashMap<>();
         map.put("title", title);
         RedEnvelopeLogger.logClicked("", "a76.b313.c749.d9347", map);
      }
   }

   public interface ClickCallback {
      void run();
   }
}
