package com.alipay.instantrun;

/**
 * A patch class for one patched class. PatchRuntime sets an instance of it into that class's static
 * changeQuickRedirect field; each method of the class then asks it, through PatchProxy, whether it
 * takes over the call.
 */
public interface ChangeQuickRedirect {
    /**
     * @param methodSignature the method's name and parameter types, as "run()" or "onClick(android.view.View)"
     */
    boolean isSupport(String methodSignature, Object[] args, Object thisObject, boolean isStatic);

    Object accessDispatch(String methodSignature, Object[] args, Object thisObject, boolean isStatic);
}
