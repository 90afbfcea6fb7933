/*
 * AspectJ around-closure whose run, unless PatchProxy supplies a result, passes the second
 * captured state element, cast to PowerManager.WakeLock, to ChatMsgAdapter.acquireLock and returns
 * null.
 */
package com.alipay.mobile.chatapp.adapter;

import android.os.PowerManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class ChatMsgAdapter$AjcClosure3 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatMsgAdapter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PatchProxyResult patchProxyResult;
        if ((patchProxyResult = PatchProxy.proxy(new Object[] { args }, this,
            ChatMsgAdapter$AjcClosure3.changeQuickRedirect, false,
            "run(java.lang.Object[])", new Class[] { Object[].class }, Object.class)).isSupported) {
            return patchProxyResult.result;
        }
        // Only state[1] is read, and the args given to run are ignored. Any non-WakeLock object in
        // that slot throws ClassCastException here.
        ChatMsgAdapter.acquireLock((PowerManager.WakeLock) this.state[1]);
        return null;
    }
}
