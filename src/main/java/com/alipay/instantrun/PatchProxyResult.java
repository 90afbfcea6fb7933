package com.alipay.instantrun;

/** What PatchProxy answers: whether a patch took the call, and the value it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
