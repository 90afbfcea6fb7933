package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Sends the receipt of a transfer to an account (by its number) as a chat message (its client id). */
public class ToAccountReceiptReq implements Serializable {
    public String transferNo;
    public String clientMsgId;
}
