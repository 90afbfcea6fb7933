package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Ends the payer's pay session. */
public class QuitPayReq implements Serializable {
    public String paySessionId;
}
