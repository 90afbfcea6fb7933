/*
 * Wraps the child-file delete in FileHelper2.deleteDirAndFile2 so it can be passed through the
 * aspect center. The args array holds the File first and its JoinPoint second; run deletes that
 * File and boxes the boolean result.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class ChildDeleteClosure extends AroundClosure {
    public static ChangeQuickRedirect quickRedirect;
    public ChildDeleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, quickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // state[0] must be a File, or the cast throws ClassCastException.
        return Conversions.booleanObject(FileHelper2.deleteChildFile((File) this.state[0]));
    }
}
