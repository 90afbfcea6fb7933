package com.alipay.mobile.group.util;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.io.File;

/**
 * AspectJ around-closure of File.delete() in ClickUtils.deleteRecursively: state[0] is the file;
 * the answer is delete()'s result, boxed.
 */
final class DeleteFileClosure extends AroundClosure {
    DeleteFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        return Conversions.booleanObject(((File) this.state[0]).delete());
    }
}
