/*
 * Holds a File in AspectJ around-closure state and, when run, deletes it through Util.deleteFile,
 * returning the outcome boxed as a Boolean.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteFileClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

	public DeleteFileClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
		// run ignores its args; the File comes from slot 0 of the state array given to the
		// constructor.
		Object[] state = this.state;
		return Conversions.booleanObject(Util.deleteFile((File) state[0]));
	}
}
