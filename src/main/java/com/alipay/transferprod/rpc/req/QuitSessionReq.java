package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Ends the payee's code session. */
public class QuitSessionReq implements Serializable {
    public String sessionId;
}
