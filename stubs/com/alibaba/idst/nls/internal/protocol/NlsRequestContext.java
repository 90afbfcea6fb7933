package com.alibaba.idst.nls.internal.protocol;

/** Stand-in for the outside speech SDK's request context (see NlsRequest). */
public class NlsRequestContext {

    /** Where the device is; the callers leave it empty. */
    public static class LocationInfo {
    }
}
