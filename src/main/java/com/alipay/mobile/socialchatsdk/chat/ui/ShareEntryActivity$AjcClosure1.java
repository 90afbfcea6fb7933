/*
 * AspectJ around-advice closure that replays ShareEntryActivity's original startActivity body when
 * advice proceeds, unless an instant-run patch takes over first.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class ShareEntryActivity$AjcClosure1
  extends AroundClosure
{
  public static ChangeQuickRedirect instantRunRedirect;
  
  public ShareEntryActivity$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    // A supported patch result is returned as is and the original body never runs.
    PatchProxyResult localResult = PatchProxy.proxy(new Object[] { paramArrayOfObject }, this, instantRunRedirect, false, "run(java.lang.Object[])", new Class[] { Object[].class }, Object.class);
    if (localResult.isSupported) {
      return localResult.result;
    }
    // The state array holds the activity in slot 1 and the intent in slot 2.
    paramArrayOfObject = this.state;
    ShareEntryActivity.startActivityAroundBody((ShareEntryActivity)paramArrayOfObject[1], (Intent)paramArrayOfObject[2]);
    return null;
  }
}
