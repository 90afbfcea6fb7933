/*
 * Lets an AspectJ around-advice run the real deletion of the preference store's XML file: run
 * calls deleteSpFile on the File at index 1 of the closure state, which the caller builds as
 * {manager, file, join point}, unless the patch proxy reports the call as handled.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteSpFileClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteSpFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runArgs}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return Conversions.booleanObject(SocialConDataManager.deleteSpFile((File) state[1]));
    }
}
