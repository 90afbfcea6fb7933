/*
 * Around closure that deletes the File held in its state; updateTempIfNecessary passes it to
 * AliAspectCenter, and it calls ChatImageHelper.deleteFile.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chatimage;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class ImageFileDeleteClosure extends AroundClosure {
    public ImageFileDeleteClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        File sizeFile = (File) state[0];
        return Conversions.booleanObject(ChatImageHelper.deleteFile(sizeFile));
    }
}
