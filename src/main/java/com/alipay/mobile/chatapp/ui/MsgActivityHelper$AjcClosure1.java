/*
 * AspectJ around-closure that performs the wrapped MsgActivityHelper.queryCursor call from its
 * stored argument array.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.ContentResolver;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class MsgActivityHelper$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;

    public MsgActivityHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Object[] state = this.state;
        // Slots 1 through 6 are cast to ContentResolver, Uri, String array, String, String array
        // and String, and passed in that order; slot 0 is not read. An element of the wrong type
        // fails with ClassCastException.
        return MsgActivityHelper.queryCursor((ContentResolver) state[1], (Uri) state[2], (String[]) state[3], (String) state[4], (String[]) state[5], (String) state[6]);
    }
}
