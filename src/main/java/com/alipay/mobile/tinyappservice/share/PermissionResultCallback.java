/*
 * Adapts the H5 container's permission callback to the tiny-app Callback. PermissionRequester
 * creates one for each request, and when the container reports the outcome, the granted flag is
 * handed on to the wrapped callback as a Boolean, unless the patch proxy takes the call.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.permission.H5PermissionCallback;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class PermissionResultCallback
  implements H5PermissionCallback
{
  public static ChangeQuickRedirect quickRedirect;
  final Callback callback;
  final PermissionRequester requester;
  
  PermissionResultCallback(PermissionRequester paramPermissionRequester, Callback paramCallback)
  {
    this.requester = paramPermissionRequester;
    this.callback = paramCallback;
  }
  
  @Override
  public final void onRequestPermissionsResult(boolean paramBoolean)
  {
    // The flag reaches the proxy as byte 1 or 0, and the wrapped callback runs only when the proxy
    // result is not marked supported.
    if (!PatchProxy.proxy(new Object[] { Byte.valueOf(paramBoolean ? (byte)1 : (byte)0) }, this, quickRedirect, false, "onRequestPermissionsResult(boolean)", new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
      this.callback.callback(Boolean.valueOf(paramBoolean));
    }
  }
}
