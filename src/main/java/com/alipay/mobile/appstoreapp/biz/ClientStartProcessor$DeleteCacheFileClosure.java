package com.alipay.mobile.appstoreapp.biz;

import java.io.File;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ around closure that runs deleteCacheFile on the File at index 1 of the stored state.
 */
public class ClientStartProcessor$DeleteCacheFileClosure extends AroundClosure {
    public ClientStartProcessor$DeleteCacheFileClosure(Object[] state2) {
        super(state2);
    }

    @Override
    public Object run(Object[] state2) {
        return Conversions.booleanObject(ClientStartProcessor.deleteCacheFile((File) state[1]));
    }
}
