/*
 * Runs first on the executor's worker thread and stores that thread's Linux thread id from
 * Process.myTid in LowBlockConfigExecutor.threadId, which getThreadId returns.
 */
package com.alipay.phone.scancode.executor2;

import android.os.Process;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ThreadIdRecorder implements Runnable {
   public static ChangeQuickRedirect patchRedirect;
   final LowBlockConfigExecutor owner;

   ThreadIdRecorder(LowBlockConfigExecutor owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         LowBlockConfigExecutor.threadId = Process.myTid();
      }
   }
}
