/*
 * Around closure that deletes the File held in its state; deleteImageFile passes it to
 * AliAspectCenter, and it calls ChatImageHelper.deleteFileInternal.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chatimage;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class TempFileDeleteClosure extends AroundClosure {
    public TempFileDeleteClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        File sizeFile = (File) state[0];
        return Conversions.booleanObject(ChatImageHelper.deleteFileInternal(sizeFile));
    }
}
