/*
 * AspectJ around-closure through which ShareImgWorker's constructor deletes a ZFile, so that the
 * delete call is wrapped by AliAspectCenter.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class DeleteFileClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // state is the array given to the constructor, {worker, file, joinPoint}, so index 1 is
        // the file; the delete result is boxed because run must return Object.
        return Conversions.booleanObject(ShareImgWorker.deleteFile((ZFile)state[1]));
    }
}
