package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Opens the payer's pay session towards the receiver. */
public class StartPayReq implements Serializable {
    public String receiverUserId;

    @Override
    public String toString() {
        return "StartPayReq{receiverUserId=" + receiverUserId + "}";
    }
}
