/*
 * Creates the worker thread for LowBlockConfigExecutor, named "LowBlockThread" with priority 10,
 * which is Thread.MAX_PRIORITY. The null group argument places it in the creating thread's group.
 * The patch proxy may supply the thread instead.
 */
package com.alipay.phone.scancode.executor2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.concurrent.ThreadFactory;

public final class LowBlockThreadFactory implements ThreadFactory {
   public static ChangeQuickRedirect patchRedirect;
   final LowBlockConfigExecutor owner;

   LowBlockThreadFactory(LowBlockConfigExecutor owner) {
      this.owner = owner;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
      Thread thread;
      if(proxyResult.isSupported) {
         thread = (Thread)proxyResult.result;
      } else {
         thread = new Thread(null, runnable, "LowBlockThread");
         thread.setPriority(10);
      }

      return thread;
   }
}
