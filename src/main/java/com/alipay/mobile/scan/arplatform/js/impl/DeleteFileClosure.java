/*
 * Runs the File.delete call that SaveScreenShotTask sends through AliAspectCenter: run unpacks the
 * task, file and join point that SaveScreenShotTask.run packed, calls deleteAroundBody and returns
 * its boolean boxed as a Boolean.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteFileClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        Object obj;
        if (proxyResult.isSupported) {
            obj = proxyResult.result;
        } else {
            // Reads the array given to the constructor, not the run parameter; slots 0, 1 and 2
            // must hold the task, the File and the JoinPoint in that order.
            Object[] args = this.state;
            obj = Conversions.booleanObject(SaveScreenShotTask.deleteAroundBody((SaveScreenShotTask) args[0], (File) args[1], (JoinPoint) args[2]));
        }

        return obj;
    }
}
