/*
 * Wraps the directory delete for the aspect: FileUtil.deleteDir builds it with the directory and
 * its join point, and run unpacks those two state slots to call FileUtil.deleteDirBody, boxing the
 * boolean result.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteDirClosure extends AroundClosure
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteDirClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // When PatchProxy reports the call as supported, its result is returned and no delete
        // happens here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[] { Object[].class }, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Object[] state = this.state;
        return Conversions.booleanObject(FileUtil.deleteDirBody((File) state[0], (JoinPoint) state[1]));
    }
}
