package com.alipay.instantrun;

/**
 * The entry that every patchable method calls first. With no patch installed for the class (its
 * redirect is null), or a patch that does not take this method, the result is not supported and
 * the original body runs.
 */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thisObject, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodSignature, Class[] paramTypes,
                                         Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodSignature, args, thisObject, isStatic)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodSignature, args, thisObject, isStatic);
        }
        return result;
    }
}
