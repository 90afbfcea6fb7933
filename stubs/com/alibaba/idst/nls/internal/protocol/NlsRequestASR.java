package com.alibaba.idst.nls.internal.protocol;

/** Stand-in for the outside speech SDK's recognition part of a request (see NlsRequest). */
public class NlsRequestASR {
    public String user_id;
}
