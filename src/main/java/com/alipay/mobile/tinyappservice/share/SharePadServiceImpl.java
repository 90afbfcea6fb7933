/*
 * Exposes the tiny-app share pad service as one shared instance. Each of its two methods first
 * offers the call to the patch proxy and falls back to the matching TinyAppShareUtils helper only
 * when the proxy result is not marked supported.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.tinyappcommon.api.TinyAppSharePadService;

public final class SharePadServiceImpl
  implements TinyAppSharePadService
{
  public static ChangeQuickRedirect redirect;
  /**
   * The constructor is private, so this eagerly built field is the only instance.
   */
  public static final TinyAppSharePadService instance = new SharePadServiceImpl();
  
  private SharePadServiceImpl() {}
  
  @Override
  public final boolean isUseTinySharePad(String paramString)
  {
    // A hot patch may supply the result instead of the local implementation
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramString }, this, redirect, false, "isUseTinySharePad(java.lang.String)", new Class[] { String.class }, Boolean.TYPE);
    // When the proxy handles the call, its result object is unboxed as a Boolean; otherwise
    // isUseTinySharePad2 decides for the given string.
    return localPatchProxyResult.isSupported ? ((Boolean)localPatchProxyResult.result).booleanValue() : TinyAppShareUtils.isUseTinySharePad2(paramString);
  }
  
  @Override
  public final void startShareTinyPad(H5Event paramH5Event, H5BridgeContext paramH5BridgeContext)
  {
    // The signature string and parameter types identify this method to the proxy, and a supported
    // result means the share pad is not started here.
    if (!PatchProxy.proxy(new Object[] { paramH5Event, paramH5BridgeContext }, this, redirect, false, "startShareTinyPad(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, Void.TYPE).isSupported) {
      TinyAppShareUtils.startShareTinyPad2(paramH5Event, paramH5BridgeContext);
    }
  }
}
