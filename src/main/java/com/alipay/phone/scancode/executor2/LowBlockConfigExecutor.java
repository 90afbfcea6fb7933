/*
 * Wraps one single-thread executor whose thread comes from LowBlockThreadFactory, so submitted
 * config tasks run one at a time in submission order. The constructor's first task records that
 * thread's id in a static field for getThreadId. close shuts the executor down and drops it, after
 * which execute only logs.
 */
package com.alipay.phone.scancode.executor2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LowBlockConfigExecutor {
   public static ChangeQuickRedirect patchRedirect;
   /**
    * Static, so it holds the thread id of whichever executor's ThreadIdRecorder ran last; 0 until
    * one runs.
    */
   static volatile long threadId;
   private ExecutorService executor = Executors.newSingleThreadExecutor(new LowBlockThreadFactory(this));

   public LowBlockConfigExecutor() {
      this.executor.execute(new ThreadIdRecorder(this));
   }

   public static long getThreadId() {
      return threadId;
   }

   public final void close() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
         if(this.executor != null) {
            // shutdown lets already queued tasks finish but refuses new ones.
            this.executor.shutdown();
            this.executor = null;
         }

      }
   }

   public final void execute(Runnable task) {
      if(!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
         if(this.executor == null || this.executor.isShutdown()) {
            Logger.e("LowBlockConfigExecutor", "Executor is dead");
         } else {
            try {
               // A rejected or failed submit is logged and the task dropped, so callers get no
               // exception from it.
               this.executor.execute(task);
            } catch (Exception e) {
               Logger.d("LowBlockConfigExecutor", e.getMessage());
            }
         }

      }
   }
}
