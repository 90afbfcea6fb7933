/*
 * Routes JavaScript log output from a V8 runtime to the host debug log. setup registers a callback
 * on the runtime under the name __nativeLog__; each script call joins its arguments with concat
 * and writes them as one line tagged "Console.log ". Script can call that name only after setup
 * has run on its runtime.
 */
package com.alipay.mobile.worker.v8worker;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.alipay.mobile.nebula.util.H5Log;

public class Console {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static String concat(V8Array array) {
    // When the proxy reports the call as supported, its result is returned and the body below is
    // skipped.
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { array }, null, changeQuickRedirect, true, "concat(com.alipay.mobile.jsengine.v8.V8Array)", new Class[] { V8Array.class }, String.class);
    if (patchProxyResult.isSupported)
      return (String)patchProxyResult.result; 
    // Elements are joined with single spaces and no trailing separator, so ["a", 1] gives "a 1"
    // and an empty array gives "".
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < array.length(); i++) {
      Object object = array.get(i);
      if (i > 0)
        stringBuilder.append(" "); 
      stringBuilder.append(object);
      // Each element fetched from the array holds a native handle that must be freed
      if (object instanceof Releasable)
        ((Releasable)object).release(); 
    } 
    return stringBuilder.toString();
  }

  public static void setup(V8 v8) {
    if (PatchProxy.proxy(new Object[] { v8 }, null, changeQuickRedirect, true, "setup(com.alipay.mobile.jsengine.v8.V8)", new Class[] { V8.class }, void.class).isSupported)
      return; 
    v8.registerJavaMethod(new JavaVoidCallback() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public final void invoke(V8Object receiver, V8Array arguments) {
            if (PatchProxy.proxy(new Object[] { receiver, arguments }, this, changeQuickRedirect, false, "invoke(com.alipay.mobile.jsengine.v8.V8Object,com.alipay.mobile.jsengine.v8.V8Array)", new Class[] { V8Object.class, V8Array.class }, void.class).isSupported)
              return; 
            // The callback returns nothing to the calling script.
            H5Log.d("Console.log ", Console.concat(arguments));
          }
        }, "__nativeLog__");
  }
}
